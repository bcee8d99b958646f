package com.zalnotra.tools;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Moves popup windows.
 */
public class PopupWindowTools {

    public static void movePopupWindow(PopupWindow popupWindow, View rootView, double moveX, double moveY, boolean isHaiping) {
    }

    public static void movePopupWindow(PopupWindow popupWindow, int offsetX, int offsetY) {
    }
}
