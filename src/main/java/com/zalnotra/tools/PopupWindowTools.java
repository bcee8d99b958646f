/*
 * Moves a popup window that is already showing, either to a point given relative to a root view or
 * to raw coordinates; the first form converts its point to screen coordinates and hands it to the
 * second.
 */
package com.zalnotra.tools;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Moves popup windows.
 */
public class PopupWindowTools {

    /** (moveX, moveY): pixels from the root view's top left; a popup not built yet stays as it is. */
    public static void movePopupWindow(PopupWindow popupWindow, View rootView, double moveX, double moveY, boolean isHaiping) {
        if (popupWindow == null) {
            return;
        }
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        // A root at (0, 80) moved by (20.7, 10.0) updates the popup to (20, 90), because the casts
        // drop the fractions.
        movePopupWindow(popupWindow, location[0] + (int) moveX, location[1] + (int) moveY);
    }

    /** Offsets from where the popup's gravity places it. */
    public static void movePopupWindow(PopupWindow popupWindow, int offsetX, int offsetY) {
        // Passing -1 for width and height keeps the popup's current size.
        popupWindow.update(offsetX, offsetY, -1, -1);
    }
}
