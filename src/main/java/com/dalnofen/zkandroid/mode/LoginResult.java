/*
 * Holds the login answer in fields that can only be read through getters. Nothing here sets them,
 * so they keep whatever parsing of the response put in, and fields the response lacks stay 0 or
 * null.
 */
package com.dalnofen.zkandroid.mode;

import com.dalnofen.zkandroid.http.ApiResult;

/**
 * 登录结果：code 为 0 时带 pk、username 和 auth_token，否则带 error 和 msg
 */
public class LoginResult extends ApiResult {
    private int code;
    private String msg;
    private String error;
    private String pk;
    private String username;
    private String auth_token;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getError() {
        return error;
    }

    public String getPk() {
        return pk;
    }

    public String getUsername() {
        return username;
    }

    public String getAuth_token() {
        return auth_token;
    }
}
