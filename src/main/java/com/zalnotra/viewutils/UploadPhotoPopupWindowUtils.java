package com.zalnotra.viewutils;

import android.app.Activity;
import android.view.View;

import com.zalnotra.interfaces.UploadPhotoPopupWindowClick;

/**
 * Popup offering camera or album for uploading a picture.
 */
public class UploadPhotoPopupWindowUtils {
    private static volatile UploadPhotoPopupWindowUtils instance;

    public static UploadPhotoPopupWindowUtils getInstance() {
        if (instance == null) {
            synchronized (UploadPhotoPopupWindowUtils.class) {
                if (instance == null) {
                    instance = new UploadPhotoPopupWindowUtils();
                }
            }
        }
        return instance;
    }

    private UploadPhotoPopupWindowUtils() {
    }

    public void showPopupWindow(Activity activity, View anchor, UploadPhotoPopupWindowClick click) {
    }

    public void setDismiss() {
    }
}
