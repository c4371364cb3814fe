/*
 * Declares the Retrofit calls for login, registration and password reset: each posts a
 * caller-built request body and returns an RxJava Observable of its typed result. Paths come from
 * HttpPathConst as full URLs, which Retrofit uses in place of any base URL.
 */
package com.dalnofen.zkandroid.http;

import com.dalnofen.zkandroid.mode.LoginResult;
import com.dalnofen.zkandroid.mode.RegisterResult;
import com.dalnofen.zkandroid.mode.ResetPasswordResult;
import com.dalnofen.zkandroid.mode.SmsCodeResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Only login sends this extra urlname header.
     */
    @Headers({"urlname:mdffx"})
    @POST(HttpPathConst.LOGIN)
    Observable<LoginResult> login(@Body RequestBody requestBody);

    @POST(HttpPathConst.registerSendSmsCode)
    Observable<SmsCodeResult> registerSendSmsCode(@Body RequestBody requestBody);
    @POST(HttpPathConst.REGISTER)
    Observable<RegisterResult> register(@Body RequestBody requestBody);

    @POST(HttpPathConst.forgetPasswordSendSmsCode)
    Observable<SmsCodeResult> forgetPasswordSendSmsCode(@Body RequestBody requestBody);
    @POST(HttpPathConst.reset_password)
    Observable<ResetPasswordResult> resetPassword(@Body RequestBody requestBody);
}
