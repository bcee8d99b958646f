/*
 * Adds to the base classroom screen the class-over handling of a live class and the camera resume
 * step; the large-class screen builds on it.
 */
package com.zalnotra.ui.activity;

import com.talkcloud.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.room.RoomOperation;

/**
 * Classroom screen of a live (large) class.
 */
public abstract class LiveClassActivity extends BaseClassRoomActivity {

    /**
     * Handles the end of class, reported by the live view's onClassOver or by its stream ending:
     * the screen shows class not begun.
     */
    public void acceptSignalingClassOver() {
        // The shared add-time timer is cancelled and cleared, as the large-class screen's
        // onDestroy does.
        if (RoomOperation.timerAddTime != null) {
            RoomOperation.timerAddTime.cancel();
            RoomOperation.timerAddTime = null;
        }
        toolsView.showTools(false);
        titleBarView.txt_class_begin.setText(R.string.tk_class_begin);
    }

    @Override
    public void cameraLostResume() {
        // The flag is cleared after resuming, so a repeated call does nothing.
        if (isPauseLocalVideo) {
            TKRoomManager.getInstance().resumeLocalCamera();
            isPauseLocalVideo = false;
        }
    }
}
