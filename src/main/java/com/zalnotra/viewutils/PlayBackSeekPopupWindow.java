package com.zalnotra.viewutils;

/**
 * The playback seek bar popup.
 */
public class PlayBackSeekPopupWindow {
}
