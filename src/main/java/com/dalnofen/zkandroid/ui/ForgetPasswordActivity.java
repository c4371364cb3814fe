/*
 * Password reset runs in two steps on one screen. Step one checks the mobile number and code
 * locally, then hides codeLayout and shows psdLayout. The code_tv link checks the number, starts a
 * 60-second countdown on the link and asks the server for an SMS code. The reset button checks all
 * four fields again and sends number, code and new password. The shared String fields are re-read
 * from the EditTexts on each action rather than kept in sync.
 */
package com.dalnofen.zkandroid.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnofen.zkandroid.R;
import com.dalnofen.zkandroid.http.ApiResult;
import com.dalnofen.zkandroid.http.MyObserver;
import com.dalnofen.zkandroid.http.RequestUtils;
import com.dalnofen.zkandroid.mode.ResetPasswordResult;
import com.dalnofen.zkandroid.util.CountDownTimerUtils;

public class ForgetPasswordActivity extends BaseActivity{
    /**
     * Step labels; their text colours swap to show which of the two steps is active.
     */
    TextView oneTv,secondTv;
    ImageView backIv;
    /**
     * Mobile and code belong to the first step, the two password boxes to the second; all four are
     * read again in resetPassword.
     */
    EditText mobile_edt,code_edt,password_edt,confirm_password_edt;
    TextView code_tv;
    /**
     * Snapshots of the input boxes, overwritten by each click handler before use.
     */
    String mobile, password, confirm_password,code;
    Button register_btn,next_btn;
    /**
     * Containers for the two steps; only one is meant to be visible at a time.
     */
    LinearLayout codeLayout,psdLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        codeLayout = findViewById(R.id.codeLayout);
        next_btn = findViewById(R.id.next_btn);
        psdLayout = findViewById(R.id.psdLayout);
        mobile_edt = findViewById(R.id.mobile_edt);
        code_edt = findViewById(R.id.code_edt);
        password_edt = findViewById(R.id.password_edt);
        confirm_password_edt = findViewById(R.id.confirm_password_edt);
        oneTv = findViewById(R.id.oneTv);
        secondTv = findViewById(R.id.secondTv);
        // Moves to the password step only after the number passes isMobile and the code is
        // non-empty; no request is sent here, so the code is first checked on the server by
        // resetPassword.
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile = mobile_edt.getText().toString();
                code = code_edt.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(ForgetPasswordActivity.this, "" + getString(R.string.forget_tip_username), Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断手机号是否正确
                if (isMobile(mobile)) {
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(ForgetPasswordActivity.this, "" + getString(R.string.enter_verification_code), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Hides the code step, shows the password step and swaps the two label
                    // colours.
                    codeLayout.setVisibility(View.GONE);
                    psdLayout.setVisibility(View.VISIBLE);
                    oneTv.setTextColor(Color.parseColor("#929292"));
                    secondTv.setTextColor(Color.parseColor("#00cc66"));
                } else {
                    Toast.makeText(ForgetPasswordActivity.this, "手机号不合法", Toast.LENGTH_SHORT).show();
                }
            }
        });
        backIv = findViewById(R.id.backIv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        register_btn = findViewById(R.id.register_btn);
        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
        code_tv = findViewById(R.id.code_tv);
        code_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPasswordSendSmsCode();
            }
        });
    }
    //忘记密码
    public void forgetPasswordSendSmsCode() {
        mobile = mobile_edt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(ForgetPasswordActivity.this, "" + getString(R.string.forget_tip_username), Toast.LENGTH_SHORT).show();
            return;
        }
        //判断手机号是否正确
        if (!isMobile(mobile)) {
            Toast.makeText(ForgetPasswordActivity.this, "手机号不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown starts before the request is sent and does not depend on its outcome.
        CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(code_tv, 60000, 1000);//倒计时60s
        mCountDownTimerUtils.start();
        // On success only the result is logged; on failure the server's error text is shown.
        RequestUtils.getInstance().forgetPasswordSendSmsCode(this, mobile, new MyObserver(this) {
            @Override
            public void onSuccess(ApiResult result) {
                Log.e("WWW", "resetPassword>>>>>>>>>>>>" + result);
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                Toast.makeText(ForgetPasswordActivity.this, "" + errorResponse, Toast.LENGTH_SHORT).show();
            }
        });
    }
    //忘记密码，重置
    public void resetPassword() {
        // Reads every box again, including the step-one fields that are hidden by now, so edits
        // made before pressing "next" are used.
        mobile = mobile_edt.getText().toString();
        password = password_edt.getText().toString();
        confirm_password = confirm_password_edt.getText().toString();
        code = code_edt.getText().toString();

        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(ForgetPasswordActivity.this, "" + getString(R.string.forget_tip_username), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(ForgetPasswordActivity.this, "" + getString(R.string.enter_verification_code), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(ForgetPasswordActivity.this, "" + getString(R.string.forget_tip_psd), Toast.LENGTH_SHORT).show();
            return;
        }
        //密码最小6，最大20
        if (password.length() < 6 || password.length() > 20) {
            Toast.makeText(ForgetPasswordActivity.this, "请输入6-20位密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(confirm_password)) {
            Toast.makeText(ForgetPasswordActivity.this, "" + getString(R.string.forget_tip_psd_confirm), Toast.LENGTH_SHORT).show();
            return;
        }
        // The confirm box must match the password exactly, including case and spaces.
        if (!confirm_password.equals(password)) {
            Toast.makeText(ForgetPasswordActivity.this, "" + getString(R.string.forget_tip_psd_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first password goes to the server; its length and match were checked above.
        RequestUtils.getInstance().resetPassword(this, mobile, code, password, new MyObserver(this) {
            @Override
            public void onSuccess(ApiResult result) {
                Log.e("WWW", "resetPassword>>>>>>>>>>>>" + result);
                // The observer hands back the shared ApiResult type, so it is cast to read the
                // server message.
                ResetPasswordResult resetPasswordResult = (ResetPasswordResult) result;
                Toast.makeText(ForgetPasswordActivity.this, "" + resetPasswordResult.getMessage(), Toast.LENGTH_SHORT).show();
                // Clears all four inputs after a successful reset; the visible step stays the
                // password step.
                mobile_edt.setText("");
                password_edt.setText("");
                confirm_password_edt.setText("");
                code_edt.setText("");
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                Toast.makeText(ForgetPasswordActivity.this, "" + errorResponse, Toast.LENGTH_SHORT).show();
            }
        });
    }
    //判断手机格式是否正确
    public static boolean isMobile(String mobile) {
        // The whole string must match: a 1, then a digit from 3 to 9, then nine more digits, 11 in
        // all. "13812345678" passes; "12812345678" fails on its second digit, and a 12-digit
        // string fails on length. Null or empty returns false before the regex runs.
        if (TextUtils.isEmpty(mobile)) return false;
        else return mobile.matches("[1][3-9]\\d{9}");
    }
}
