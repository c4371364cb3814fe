/*
 * Wraps one named SharedPreferences file, private to the app, for reading and writing strings.
 */
package com.dalnofen.zkandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
    private final SharedPreferences sp;

    public SharePreferenceUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * "" when the key is unset.
     */
    public String getStringValue(String key) {
        return sp.getString(key, "");
    }

    public void writeStringValue(String key, String value) {
        // apply() writes to disk in the background but updates the in-memory value at once, so a
        // read right after sees the new value.
        sp.edit().putString(key, value).apply();
    }
}
