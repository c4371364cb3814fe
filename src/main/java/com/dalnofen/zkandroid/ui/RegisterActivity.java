/*
 * Runs registration in two steps on one screen. The code link checks the mobile number, starts a
 * 60 second countdown on itself and asks the server to send a code. The register button then
 * checks all five fields in order before sending them. Each check stops at the first failing field
 * with a toast, so the user sees one problem at a time. Answers come back through MyObserver
 * callbacks, and a successful registration shows the server's message and closes the screen.
 */
package com.dalnofen.zkandroid.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnofen.zkandroid.R;
import com.dalnofen.zkandroid.http.ApiResult;
import com.dalnofen.zkandroid.http.MyObserver;
import com.dalnofen.zkandroid.http.RequestUtils;
import com.dalnofen.zkandroid.mode.RegisterResult;
import com.dalnofen.zkandroid.util.CountDownTimerUtils;

/**
 * 注册：手机号和短信验证码，再填用户名、密码和公司名称
 */
public class RegisterActivity extends BaseActivity {
    EditText mobile_edt, code_edt, username_edt, password_edt, company_edt;
    TextView code_tv;
    Button register_btn;
    /**
     * These fields are filled from the edit fields only when a button is pressed, so they hold the
     * text at the last press, not the live input.
     */
    String mobile, code, username, password, company_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mobile_edt = findViewById(R.id.mobile_edt);
        code_edt = findViewById(R.id.code_edt);
        username_edt = findViewById(R.id.username_edt);
        password_edt = findViewById(R.id.password_edt);
        company_edt = findViewById(R.id.company_edt);
        code_tv = findViewById(R.id.code_tv);
        code_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerSendSmsCode();
            }
        });
        register_btn = findViewById(R.id.register_btn);
        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    //检查手机号，不合法时提示
    boolean checkMobile() {
        // Storing the number in the mobile field is a side effect that both registerSendSmsCode
        // and register rely on, so checkMobile must run before mobile is sent.
        mobile = mobile_edt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            toast(getString(R.string.forget_tip_username));
            return false;
        }
        // The static isMobile of ForgetPasswordActivity is reused, so both screens accept the same
        // numbers.
        if (!ForgetPasswordActivity.isMobile(mobile)) {
            toast("手机号不合法");
            return false;
        }
        return true;
    }

    //注册验证码
    public void registerSendSmsCode() {
        if (!checkMobile()) {
            return;
        }
        // The countdown starts before the request is sent and is not cancelled in onFailure, so
        // the link stays locked either way. 60000 ms in 1000 ms ticks shows 60 down to 1 seconds.
        CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(code_tv, 60000, 1000);//倒计时60s
        mCountDownTimerUtils.start();
        RequestUtils.getInstance().registerSendSmsCode(this, mobile, new MyObserver(this) {
            @Override
            public void onSuccess(ApiResult result) {
                // The result is only logged here, and nothing is read from it.
                Log.e("WWW", "registerSendSmsCode>>>>>>>>>>>>" + result);
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                toast(errorResponse);
            }
        });
    }

    //注册
    public void register() {
        code = code_edt.getText().toString();
        username = username_edt.getText().toString();
        password = password_edt.getText().toString();
        company_name = company_edt.getText().toString();
        // All four other fields are read before this check, so every value is current whichever
        // check fails first.
        if (!checkMobile()) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast(getString(R.string.enter_verification_code));
            return;
        }
        if (TextUtils.isEmpty(username)) {
            toast(getString(R.string.login_hint_username));
            return;
        }
        //密码最小6，最大20
        if (password.length() < 6 || password.length() > 20) {
            toast("请输入6-20位密码");
            return;
        }
        if (TextUtils.isEmpty(company_name)) {
            toast(getString(R.string.company_name));
            return;
        }
        RequestUtils.getInstance().register(this, mobile, code, username, password, company_name, new MyObserver(this) {
            @Override
            public void onSuccess(ApiResult result) {
                // The cast expects the register call to answer with a RegisterResult. finish()
                // returns to the screen that opened this one.
                toast(((RegisterResult) result).getMessage());
                finish();
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                toast(errorResponse);
            }
        });
    }

    void toast(String text) {
        // Concatenating with "" keeps makeText from getting null: a null text shows as "null".
        Toast.makeText(this, "" + text, Toast.LENGTH_SHORT).show();
    }
}
