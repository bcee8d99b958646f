package com.zalnotra.toolcase;

/**
 * Popup for choosing the room layout; keeps the current layout state.
 */
public class LayoutPopupWindow {
    /**
     * Lazily created singleton, so the layout state persists between uses; layoutState starts at 1
     * and is public, so any caller may change it.
     */
    private static volatile LayoutPopupWindow instance;

    public int layoutState = 1;

    public static LayoutPopupWindow getInstance() {
        if (instance == null) {
            synchronized (LayoutPopupWindow.class) {
                if (instance == null) {
                    instance = new LayoutPopupWindow();
                }
            }
        }
        return instance;
    }

    private LayoutPopupWindow() {
    }
}
