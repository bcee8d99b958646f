package com.zalnotra.toolcase;

import android.app.Activity;
import android.view.View;

/**
 * The settings popup of the title bar.
 */
public class SettingPopupWindow {
    private static volatile SettingPopupWindow instance;

    public static SettingPopupWindow getInstance() {
        if (instance == null) {
            synchronized (SettingPopupWindow.class) {
                if (instance == null) {
                    instance = new SettingPopupWindow();
                }
            }
        }
        return instance;
    }

    private SettingPopupWindow() {
    }

    public void showPopupWindow(Activity activity, View anchor) {
    }

    public void dissmis() {
    }
}
