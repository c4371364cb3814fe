/*
 * Carries the server's text for a password reset in a single read-only field.
 */
package com.dalnofen.zkandroid.mode;

import com.dalnofen.zkandroid.http.ApiResult;

/**
 * 重置密码结果
 */
public class ResetPasswordResult extends ApiResult {
    private String message;

    public String getMessage() {
        return message;
    }
}
