package com.zalnotra.ui.activity;

/**
 * Classroom screen of a live (large) class.
 */
public abstract class LiveClassActivity extends BaseClassRoomActivity {

    /**
     * Handles the end of class reported by the live stream.
     */
    public void acceptSignalingClassOver() {
    }
}
