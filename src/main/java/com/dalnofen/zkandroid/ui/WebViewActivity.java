/*
 * Loads one page in a WebView with JavaScript turned on, either the scanned address or the default
 * base, sending the login token with it when asked.
 */
package com.dalnofen.zkandroid.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnofen.zkandroid.R;
import com.dalnofen.zkandroid.http.HttpPathConst;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the scanned URL, else DEV_BASE_URL; after login ("onLine") the request carries the token.
 */
public class WebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        Map<String, String> headers = new HashMap<>();
        if (getIntent().getBooleanExtra("onLine", false)) {
            // The header is added only when the intent sets onLine to true. It holds whatever
            // token login stored in ZKApplication, and only this first load sends it.
            headers.put("Authorization", ZKApplication.auth_token);
        }
        // An empty scanUrl, which is its starting value, falls back to DEV_BASE_URL. After a scan,
        // the scanned address is loaded instead.
        webView.loadUrl(TextUtils.isEmpty(ZKApplication.scanUrl) ? HttpPathConst.DEV_BASE_URL : ZKApplication.scanUrl, headers);
    }
}
