/*
 * Begins class by publishing ClassBegin to everyone, then keeps a static server clock ticking on a
 * Timer thread. Each tick asks the classroom screen, on its UI thread, to refresh the class-end
 * time in its title bar.
 */
package com.zalnotra.room;

import android.app.Activity;

import com.classroomsdk.manage.RoomPubMsgToIdUtil;
import com.talkcloud.room.TKRoomManager;
import com.zalnotra.ui.activity.BaseClassRoomActivity;

import java.util.Timer;
import java.util.TimerTask;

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

    /**
     * Takes the room's time, begins class and ticks serviceTime each second, checking the class end on the
     * screen's main thread.
     */
    public void getSystemTime(Activity activity) {
        serviceTime = TKRoomManager.getInstance().getServerTime();
        startClass();
        // Cancelling the old timer first keeps a single ticker, so serviceTime advances once a
        // second however often this is called.
        if (timerAddTime != null) {
            timerAddTime.cancel();
        }
        // The activity must be a BaseClassRoomActivity; the cast fails otherwise.
        BaseClassRoomActivity screen = (BaseClassRoomActivity) activity;
        timerAddTime = new Timer();
        timerAddTime.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread: starting from 1000, three ticks make 1003, with the
                // first tick after one second.
                serviceTime++;
                screen.runOnUiThread(() -> screen.classEndTimeUpdate(screen.titleBarView));
            }
        }, 1000, 1000);
    }

    public void startClass() {
        TKRoomManager.getInstance().pubMsg("ClassBegin", "ClassBegin", RoomPubMsgToIdUtil.getInstance().getToAll(),
                "{\"recordchat\":true}", true, null, null);
    }
}
