/*
 * Single-method callback, usable as a lambda, fired as a popup appears.
 */
package com.zalnotra.interfaces;

/**
 * Told when a tool popup is shown; the argument names which popup.
 */
public interface ShowingPopupWindowInterface {
    void popupWindowShowing(int type);
}
