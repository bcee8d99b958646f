package com.zalnotra.viewutils;

import android.app.Activity;

/**
 * The chat input popups.
 */
public class InputWindowPop {
    private final Activity mActivity;
    private InputSelectImageListener inputSelectImageListener;

    public InputWindowPop(Activity activity) {
        this.mActivity = activity;
    }

    public void setInputSelectImageListener(InputSelectImageListener inputSelectImageListener) {
        this.inputSelectImageListener = inputSelectImageListener;
    }

    public void dismissPopupWindow() {
    }

    public void dismissInputPopupWindow() {
    }

    public interface InputSelectImageListener {
        void photoClickListener(int photo);
    }
}
