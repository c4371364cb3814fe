/*
 * Shows the fixed privacy-policy layout. The back icon only finishes this screen, which returns to
 * the screen that opened it.
 */
package com.dalnofen.zkandroid.ui;

import android.os.Bundle;
import android.view.View;

import com.dalnofen.zkandroid.R;

/**
 * 隐私政策
 */
public class SecretViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_view);
        findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
