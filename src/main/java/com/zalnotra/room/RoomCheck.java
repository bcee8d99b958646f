/*
 * Lazily created singleton that checks one runtime permission at a time. When the permission is
 * not granted, it shows a reminder dialog whose button just dismisses it; it never requests the
 * permission.
 */
package com.zalnotra.room;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.zalnotra.R;
import com.zalnotra.tools.Tools;

/**
 * Tells the user when a needed permission is denied.
 */
public class RoomCheck {
    private static volatile RoomCheck instance;

    public static RoomCheck getInstance() {
        if (instance == null) {
            synchronized (RoomCheck.class) {
                if (instance == null) {
                    instance = new RoomCheck();
                }
            }
        }
        return instance;
    }

    public void checkCamera(Activity activity) {
        check(activity, Manifest.permission.CAMERA, R.string.tk_camera_permission_tip);
    }

    public void checkStorage(Activity activity) {
        check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.tk_storage_permission_tip);
    }

    /**
     * checkCamera and checkStorage differ only in the permission and the tip text; a granted
     * permission shows nothing.
     */
    private void check(Activity activity, String permission, int tipRes) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            Tools.showDialog(activity, R.string.remind, activity.getString(tipRes), Dialog::dismiss);
        }
    }
}
