package com.zalnotra.viewutils;

import android.app.Activity;

/**
 * The eye protection overlay.
 */
public class EyeProtectionUtil {

    /**
     * Asks for the draw-over-apps permission.
     */
    public static void showDialog(Activity activity) {
    }

    public static void openSuspensionWindow(Activity activity, boolean isOpen) {
    }
}
