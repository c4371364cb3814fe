/*
 * Base for the app's screens: it applies the language stored by ChangeLanguageUtil.
 * attachBaseContext swaps in that utility's configuration context before the activity is built,
 * and onCreate initialises the utility again and logs the current language from SpUtil.
 */
package com.dalnofen.zkandroid.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dalnofen.zkandroid.util.ChangeLanguageUtil;
import com.dalnofen.zkandroid.util.SpUtil;

public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLanguageUtil.init(this);
        Log.e("WWW", "LANGUAGE_EN>>>>>" + SpUtil.getCurrentLanguage(this));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // With no configuration context yet, the framework's context is kept, so the activity
        // starts with the device's own language settings.
        if (ChangeLanguageUtil.getConfigurationContext() == null) {
            Log.e("WWW", "attachBaseContext null>>>>>");
            super.attachBaseContext(newBase);
        } else {
            Log.e("WWW", "attachBaseContext>>>>>");
            super.attachBaseContext(ChangeLanguageUtil.getConfigurationContext());
        }
    }
}
