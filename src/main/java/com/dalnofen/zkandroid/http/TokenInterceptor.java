/*
 * OkHttp interceptor that adds an Authorization header when a token is present. On a 401 response
 * it asks getNewToken for a replacement and resends the request once with it. If no replacement is
 * available or the retry throws, the first response is returned.
 */
package com.dalnofen.zkandroid.http;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder;
        String token = "";
        requestBuilder = original.newBuilder();
        if (!TextUtils.isEmpty(token)) {
            requestBuilder.addHeader("Authorization", token);//添加统一的header。token
        }
        Response response = chain.proceed(requestBuilder.build());
        try {
            if (response.code() == 401) {
                String newToken = getNewToken();
                // Without a new token there is nothing to retry with
                if (TextUtils.isEmpty(newToken)) {
                    return response;
                }
                Request request = requestBuilder.build();
                // The retry copies only the URL, method, body and new Authorization header, so
                // other headers on the original request are not resent.
                Request newRequest = new Request.Builder()
                        .url(request.url())
                        .addHeader("Authorization", newToken)
                        .method(request.method(), request.body())
                        .build();
                return chain.proceed(newRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    private synchronized String getNewToken() {
        String newToken = "";
        return newToken;
    }
}
