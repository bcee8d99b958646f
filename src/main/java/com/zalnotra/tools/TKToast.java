/*
 * Shows toast messages, either short or with a given duration, and a short variant centred on
 * screen instead of at the default position.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.widget.Toast;

public class TKToast {

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void customToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // CENTER gravity with zero offsets places the toast in the middle of the screen.
        toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        toast.show();
    }
}
