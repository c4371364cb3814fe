package com.dalnofen.zkandroid.mode;

import com.dalnofen.zkandroid.http.ApiResult;

/**
 * 注册或找密码的验证码发送
 */
public class SmsCodeResult extends ApiResult {

}
