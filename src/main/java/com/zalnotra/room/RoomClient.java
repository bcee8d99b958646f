package com.zalnotra.room;

import android.app.Activity;

import com.zalnotra.interfaces.JoinmeetingCallBack;
import com.zalnotra.interfaces.MeetingNotify;

import java.util.Map;

/**
 * Entry point for joining rooms; forwards the room SDK's results to the registered callbacks.
 */
public class RoomClient {
    /**
     * Host of the classroom web API and room server.
     */
    public static String webServer = System.getProperty("webServer", "classroom.example");

    private static volatile RoomClient instance;

    private JoinmeetingCallBack callBack;
    private MeetingNotify notify;

    public static RoomClient getInstance() {
        if (instance == null) {
            synchronized (RoomClient.class) {
                if (instance == null) {
                    instance = new RoomClient();
                }
            }
        }
        return instance;
    }

    private RoomClient() {
    }

    public void regiestInterface(MeetingNotify notify, JoinmeetingCallBack callBack) {
        this.notify = notify;
        this.callBack = callBack;
    }

    public void joinRoom(Activity activity, Map<String, Object> params) {
    }

    public void joinPlayBackRoom(Activity activity, Map<String, Object> params) {
    }

    public void joinDynamicDeviceTesting(Activity activity, String host, String serial) {
    }

    public void onClassDismiss() {
    }
}
