/*
 * Holds mutable state shared by all screens in static fields. They start empty and last only as
 * long as the process.
 */
package com.dalnofen.zkandroid.ui;

import android.app.Application;

public class ZKApplication extends Application {
    /**
     * 扫码得到的地址，登录后 WebViewActivity 打开它
     */
    public static String scanUrl = "";
    /**
     * Set by login and sent as the Authorization header by WebViewActivity.
     */
    public static String auth_token = "";
    public static String pk = "";
}
