/*
 * Declares the two dismiss calls and the listener type that reports a picked photo as an int.
 */
package com.zalnotra.viewutils;

/**
 * The chat input popups; the classroom closes them before an album upload.
 */
public class InputWindowPop {

    public void dismissPopupWindow() {
    }

    public void dismissInputPopupWindow() {
    }

    public interface InputSelectImageListener {
        void photoClickListener(int photo);
    }
}
