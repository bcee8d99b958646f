/*
 * Reads and writes strings in the private SharedPreferences file named classroom.
 */
package com.zalnotra.utils;

import android.content.Context;

/**
 * Stored settings of the app.
 */
public class SharePreferenceUtil {
    private static final String NAME = "classroom";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background and returns at once. getString sees the new value
        // immediately from memory.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
