/*
 * Carries the server's text for a finished registration, which RegisterActivity shows as a toast.
 */
package com.dalnofen.zkandroid.mode;

import com.dalnofen.zkandroid.http.ApiResult;

/**
 * 注册结果
 */
public class RegisterResult extends ApiResult {
    private String message;

    public String getMessage() {
        return message;
    }
}
