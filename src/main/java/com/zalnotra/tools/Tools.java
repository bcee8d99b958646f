/*
 * Small helpers: a manufacturer check, a loose boolean reading of any object, and a confirm dialog
 * whose OK button calls back instead of closing on its own.
 */
package com.zalnotra.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;

public class Tools {

    public static boolean phoneIsSony(Context context) {
        return "sony".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** A boolean, or its text or number form. */
    public static boolean isTure(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Any non-zero number is true, so 2 is true; 0.5 truncates to 0 and is false.
            return ((Number) value).intValue() != 0;
        }
        // Other values are compared as text, so null becomes "null" and is false; the string "1"
        // is true.
        return "true".equalsIgnoreCase(String.valueOf(value)) || "1".equals(value);
    }

    public static void showDialog(Context context, int titleRes, String message, OnDialogClick onDialogClick) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The listener is set once the dialog shows, because the button exists only then;
        // replacing it keeps the dialog open until the callback dismisses it.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> onDialogClick.dialog_ok(dialog)));
        dialog.show();
    }

    public interface OnDialogClick {
        void dialog_ok(Dialog dialog);
    }
}
