/*
 * CountDownTimer calls onTick once per interval and onFinish once at the end, and both only change
 * the TextView passed to the constructor.
 */
package com.dalnofen.zkandroid.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.dalnofen.zkandroid.R;

/**
 * 验证码倒计时：计时中显示剩余秒数且不可点击，结束后恢复“获取验证码”
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // The first tick comes right after start with the full 60000 ms, so it shows 60. Seconds
        // are cut off, not rounded, so 1999 ms left shows 1.
        mTextView.setText(mTextView.getContext().getString(R.string.countdown, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        mTextView.setText(R.string.get_code);
        mTextView.setClickable(true);
    }
}
