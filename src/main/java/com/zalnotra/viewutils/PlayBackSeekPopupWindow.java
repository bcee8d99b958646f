package com.zalnotra.viewutils;

import android.widget.PopupWindow;

/**
 * The playback seek bar popup.
 */
public class PlayBackSeekPopupWindow extends PopupWindow {
}
