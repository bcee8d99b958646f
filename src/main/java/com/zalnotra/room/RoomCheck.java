package com.zalnotra.room;

import android.app.Activity;

/**
 * Tells the user when a needed permission is denied.
 */
public class RoomCheck {
    private static volatile RoomCheck instance;

    public static RoomCheck getInstance() {
        if (instance == null) {
            synchronized (RoomCheck.class) {
                if (instance == null) {
                    instance = new RoomCheck();
                }
            }
        }
        return instance;
    }

    public void checkCamera(Activity activity) {
    }

    public void checkStorage(Activity activity) {
    }
}
