/*
 * Keeps at most one overlay view in a static field. openSuspensionWindow adds it through the
 * window service as a full-screen, translucent, non-focusable and non-touchable window tinted with
 * a semi-transparent color, or removes it, according to isOpen. A call that asks for the state
 * already in place does nothing. showDialog sends the user to the system page for the
 * draw-over-apps permission, which adding such a window requires.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.zalnotra.R;
import com.zalnotra.tools.Tools;

/**
 * The eye protection overlay: a translucent warm layer over the screen.
 */
public class EyeProtectionUtil {
    private static View overlay;

    /**
     * Asks for the draw-over-apps permission; the settings screen answers with request code 100.
     */
    public static void showDialog(Activity activity) {
        Tools.showDialog(activity, R.string.remind, activity.getString(R.string.tk_eye_permission), dialog -> {
            dialog.dismiss();
            // The package URI opens the permission page for this app itself rather than the list
            // of all apps.
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())), 100);
        });
    }

    public static void openSuspensionWindow(Activity activity, boolean isOpen) {
        WindowManager windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (isOpen && overlay == null) {
            // Built on the application context, so the overlay is not tied to the activity that
            // switched it on.
            overlay = new View(activity.getApplicationContext());
            overlay.setBackgroundColor(0x40FF9900);
            // TYPE_APPLICATION_OVERLAY is the overlay type from Android O on, and earlier versions
            // use TYPE_PHONE. NOT_TOUCHABLE lets touches pass through to the screen below, and
            // NOT_FOCUSABLE leaves key input to the app.
            windowManager.addView(overlay, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT));
        } else if (!isOpen && overlay != null) {
            // Clearing the field lets a later open create a new overlay, because the open branch
            // only runs when the field is null.
            windowManager.removeView(overlay);
            overlay = null;
        }
    }
}
