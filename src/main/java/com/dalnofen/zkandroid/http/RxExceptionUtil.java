/*
 * Turns a Throwable from a request into the short Chinese text shown to the user, testing the more
 * specific kinds of error first.
 */
package com.dalnofen.zkandroid.http;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class RxExceptionUtil {

    /**
     * A readable message for each kind of request error; an HTTP error carries its status and
     * the server's message.
     */
    public static String exceptionHandler(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            String message = httpException.message();
            try {
                // A string "message" field in the server's JSON error body replaces the HTTP
                // reason phrase, so a 400 answer with message "wrong verification code" gives
                // 请求失败(400)：wrong verification code. A missing body, a body that is not JSON or a
                // missing field keeps the reason phrase.
                message = new JsonParser().parse(httpException.response().errorBody().string())
                        .getAsJsonObject().get("message").getAsString();
            } catch (Exception ignored) {
                // 没有 JSON 消息时用 HTTP 状态说明
            }
            return "请求失败(" + httpException.code() + ")：" + message;
        } else if (e instanceof SocketTimeoutException) {
            return "网络连接超时";
        } else if (e instanceof IOException) {
            return "网络连接失败，请检查网络";
        } else if (e instanceof JsonParseException) {
            return "数据解析错误";
        }
        return "未知错误：" + e.getMessage();
    }
}
