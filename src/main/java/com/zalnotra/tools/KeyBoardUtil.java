package com.zalnotra.tools;

import android.app.Activity;

/**
 * Soft keyboard helpers.
 */
public class KeyBoardUtil {

    public static void hideInputMethod(Activity activity) {
    }
}
