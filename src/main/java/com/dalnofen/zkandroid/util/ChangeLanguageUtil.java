/*
 * Keeps the chosen locale as a Context built from the application's configuration, and builds a
 * new one on every change. init restores a saved language once, and changeLanguage saves and
 * applies a new one. init must run first, because the other methods use sContext.
 */
package com.dalnofen.zkandroid.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the app language: BaseActivity attaches each screen to getConfigurationContext(), which
 * stays null until a language is set or saved.
 */
public class ChangeLanguageUtil {
    private static Context sContext;
    private static Context sConfigurationContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        String language = SpUtil.getCurrentLanguage(sContext);
        // "error" means no language is saved, so the context stays null and the default locale
        // applies. A context that already exists is kept, so a second init does not undo a change
        // made in this process.
        if (sConfigurationContext == null && !language.equals("error")) {
            applyLanguage(language);
        }
    }

    /**
     * "zh" or "en": saves it and applies it to the screens created from now on.
     */
    public static void changeLanguage(String language) {
        SpUtil.setCurrentLanguage(sContext, language);
        applyLanguage(language);
    }

    public static Context getConfigurationContext() {
        return sConfigurationContext;
    }

    private static void applyLanguage(String language) {
        // Copying the current configuration keeps the other settings and changes only the locale.
        Configuration configuration = new Configuration(sContext.getResources().getConfiguration());
        // Any value other than "en" selects simplified Chinese, including "zh" and unknown
        // strings.
        configuration.setLocale(language.equals("en") ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE);
        sConfigurationContext = sContext.createConfigurationContext(configuration);
    }
}
