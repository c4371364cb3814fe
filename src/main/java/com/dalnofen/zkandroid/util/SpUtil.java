/*
 * Stores the app language under one key in the "app_language" preferences file, opening a new
 * wrapper on each call.
 */
package com.dalnofen.zkandroid.util;

import android.content.Context;
import android.text.TextUtils;

public class SpUtil {
    private static final String LANGUAGE = "language";

    /**
     * The saved app language, "zh" or "en"; "error" when none is saved.
     */
    public static String getCurrentLanguage(Context context) {
        String language = new SharePreferenceUtil(context, "app_language").getStringValue(LANGUAGE);
        // An empty value becomes "error", which makes ChangeLanguageUtil.init skip applying a
        // language. A saved "" is treated the same as no value.
        return TextUtils.isEmpty(language) ? "error" : language;
    }

    public static void setCurrentLanguage(Context context, String language) {
        new SharePreferenceUtil(context, "app_language").writeStringValue(LANGUAGE, language);
    }
}
