/*
 * A lazily created, process-wide singleton that builds a new focusable popup from
 * R.layout.tk_pop_upload_photo on every show. The camera and album rows are wired to the given
 * click handler. Each row closes the popup before calling the handler, and closing always unchecks
 * the anchor. The anchor must be a CompoundButton, or the cast in the dismiss listener throws.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.zalnotra.R;
import com.zalnotra.interfaces.UploadPhotoPopupWindowClick;

/**
 * Popup offering camera or album for uploading a picture.
 */
public class UploadPhotoPopupWindowUtils {
    private static volatile UploadPhotoPopupWindowUtils instance;
    public PopupWindow popupWindow;

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock mean
     * racing threads still create only one instance.
     */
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

    private void initPopupWindow(Activity activity, View anchor, UploadPhotoPopupWindowClick click) {
        View view = LayoutInflater.from(activity).inflate(R.layout.tk_pop_upload_photo, null);
        view.findViewById(R.id.tv_camera).setOnClickListener(v -> {
            // Dismissing first makes the dismiss listener uncheck the toggle before the handler
            // acts.
            setDismiss();
            click.cameraClickListener();
        });
        view.findViewById(R.id.tv_album).setOnClickListener(v -> {
            setDismiss();
            click.photosClickListener(101);
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Closing the popup unchecks the toggle that opened it.
        popupWindow.setOnDismissListener(() -> ((CompoundButton) anchor).setChecked(false));
    }

    /**
     * anchor is the title bar's choose-photo toggle.
     */
    public void showPopupWindow(Activity activity, View anchor, UploadPhotoPopupWindowClick click) {
        // Every call replaces the popupWindow field, so setDismiss reaches only the popup from the
        // latest call.
        initPopupWindow(activity, anchor, click);
        popupWindow.showAsDropDown(anchor);
    }

    public void setDismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
