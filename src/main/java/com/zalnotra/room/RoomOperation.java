package com.zalnotra.room;

import android.app.Activity;

import java.util.Timer;

/**
 * Class start and the server-time ticker.
 */
public class RoomOperation {
    /**
     * Server time in seconds, advanced by timerAddTime.
     */
    public static long serviceTime;
    public static Timer timerAddTime;

    private static volatile RoomOperation instance;

    public static RoomOperation getInstance() {
        if (instance == null) {
            synchronized (RoomOperation.class) {
                if (instance == null) {
                    instance = new RoomOperation();
                }
            }
        }
        return instance;
    }

    public void getSystemTime(Activity activity) {
    }

    public void startClass() {
    }
}
