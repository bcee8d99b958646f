package com.zalnotra.utils;

import android.content.Context;

/**
 * Stored settings of the app.
 */
public class SharePreferenceUtil {

    public static String getString(Context context, String key, String defValue) {
        return defValue;
    }

    public static void putString(Context context, String key, String value) {
    }
}
