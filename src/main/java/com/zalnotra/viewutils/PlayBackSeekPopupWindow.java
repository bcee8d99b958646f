package com.zalnotra.viewutils;

import android.content.Context;
import android.widget.PopupWindow;
import android.widget.SeekBar;

/**
 * The playback seek bar popup; the bar's progress is the room time the recording has reached, in seconds.
 */
public class PlayBackSeekPopupWindow extends PopupWindow {
    public final SeekBar seekBar;

    public PlayBackSeekPopupWindow(Context context) {
        super(new SeekBar(context), -1, -2);
        seekBar = (SeekBar) getContentView();
    }
}
