/*
 * Opens LoginActivity and finishes at once, so going back from the login screen leaves the app
 * instead of returning here.
 */
package com.dalnofen.zkandroid.ui;

import android.content.Intent;
import android.os.Bundle;

/**
 * 启动页：打开登录页
 */
public class WelcomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
