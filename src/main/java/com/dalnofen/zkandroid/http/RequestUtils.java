/*
 * Builds form-encoded request bodies for each account operation and sends them through the
 * ApiService from RetrofitUtils. Every method runs the network call on the RxJava io scheduler. It
 * delivers results to the given MyObserver on the Android main thread. Subscribing also hands the
 * observer its Disposable for cancellation.
 */
package com.dalnofen.zkandroid.http;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;

public class RequestUtils {
    private static RequestUtils instance;

    /**
     * Lazily creates one shared instance; synchronized so two threads calling at once cannot each
     * create one.
     */
    public static synchronized RequestUtils getInstance() {
        if (instance == null) {
            instance = new RequestUtils();
        }
        return instance;
    }


    public void login(Context context, String username, String password, String loginType, String phone, MyObserver observer) {
        FormBody.Builder builder  = new FormBody.Builder();
        // loginType must be non-null. The value "phone" sends the fields phone, password and
        // login_type=phone. Any other value, say "name", sends username, password and
        // login_type=name instead.
        if(loginType.equals("phone")){
            builder.add("phone",phone).add("password",password).add("login_type",loginType);
        }else{
            builder.add("username",username).add("password",password).add("login_type",loginType);
        }

        FormBody body = builder.build();
        // subscribeOn places the HTTP request on an io thread. observeOn moves callbacks such as
        // onSuccess and onFailure to the main thread.
        RetrofitUtils.getApiService()
                .login(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void registerSendSmsCode(Context context, String phone, MyObserver observer) {
        // The phone number is sent under the form field mobile.
        FormBody body = new FormBody.Builder()
                .add("mobile",phone)
                .build();
        RetrofitUtils.getApiService()
                .registerSendSmsCode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    public void register(Context context,
                         String mobile,
                         String code,
                         String username,
                         String password,
                         String company_name,
                          MyObserver observer) {

        // All five values, including company_name, are sent as form fields.
        FormBody body = new FormBody.Builder()
                .add("mobile", mobile)
                .add("code", code)
                .add("username", username)
                .add("password", password)
                .add("company_name", company_name)
                .build();

        RetrofitUtils.getApiService()
                .register(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    public void forgetPasswordSendSmsCode(Context context, String phone, MyObserver observer) {
        // Same single mobile field as registerSendSmsCode, but posted to the forgot-password
        // endpoint.
        FormBody body = new FormBody.Builder()
                .add("mobile",phone)
                .build();
        RetrofitUtils.getApiService()
                .forgetPasswordSendSmsCode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void resetPassword(Context context, String mobile, String code, String password,MyObserver observer) {
        // The code field carries the SMS code alongside mobile and the new password.
        FormBody body = new FormBody.Builder()
                .add("mobile", mobile)
                .add("code", code)
                .add("password", password)
                .build();

        RetrofitUtils.getApiService()
                .resetPassword(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
