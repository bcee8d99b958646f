package com.zalnotra.toolcase;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The tool case popup with its tool buttons, among them the answer button.
 */
public class ToolsPopupWindow {
    private static volatile ToolsPopupWindow instance;
    private PopupWindow popupWindow;

    public static ToolsPopupWindow getInstance() {
        if (instance == null) {
            synchronized (ToolsPopupWindow.class) {
                if (instance == null) {
                    instance = new ToolsPopupWindow();
                }
            }
        }
        return instance;
    }

    private ToolsPopupWindow() {
    }

    public void showPopupWindow(View anchor, View topRight, int layoutState) {
    }

    public PopupWindow getToolsPopupWindow() {
        return popupWindow;
    }

    public void dismiss() {
    }

    public void setAnswerBtnReset() {
    }
}
