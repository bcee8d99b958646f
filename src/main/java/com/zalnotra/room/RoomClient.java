/*
 * Singleton that joins a live room through TKRoomManager, registering itself as the room observer.
 * It maps the SDK's observer events onto RoomSession flags and onto the MeetingNotify set by
 * regiestInterface. joinRoom reports the join code to the JoinmeetingCallBack and opens
 * LargeClassRoomActivity on code 0. Playback skips the SDK and opens LivePlayBackActivity with the
 * parameters as extras. Register the callbacks before joining, since both are null-checked and
 * skipped otherwise.
 */
package com.zalnotra.room;

import android.app.Activity;
import android.content.Intent;

import com.talkcloud.room.TKRoomManager;
import com.talkcloud.room.TKRoomManagerObserver;
import com.zalnotra.interfaces.JoinmeetingCallBack;
import com.zalnotra.interfaces.MeetingNotify;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.activity.LivePlayBackActivity;

import java.util.Map;

/**
 * Entry point for joining rooms; forwards the room SDK's results to the registered callbacks.
 */
public class RoomClient implements TKRoomManagerObserver {
    /**
     * Host of the classroom web API and room server.
     */
    public static String webServer = System.getProperty("webServer", "classroom.example");

    private static volatile RoomClient instance;

    private JoinmeetingCallBack callBack;
    private MeetingNotify notify;
    /**
     * Serial of the last joinRoom, passed along with kick-out events.
     */
    private String serial;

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

    public void regiestInterface(JoinmeetingCallBack callBack, MeetingNotify notify) {
        this.callBack = callBack;
        this.notify = notify;
    }

    /** userrole may be a Long (page) or an Integer (test room); the room SDK reads it as a Number. */
    public void joinRoom(Activity activity, Map<String, Object> params) {
        // String.valueOf turns a missing key into the text "null".
        RoomVariable.host = String.valueOf(params.get("host"));
        serial = String.valueOf(params.get("serial"));
        TKRoomManager.getInstance().addRoomObserver(this);
        // The returned code goes to the callback unchanged; 0 also opens the classroom screen
        // below.
        int code = TKRoomManager.getInstance().joinRoom(params);
        if (callBack != null) {
            callBack.callBack(code);
        }
        if (code == 0) {
            activity.startActivity(new Intent(activity, LargeClassRoomActivity.class));
        }
    }

    /** Hands host, domain, path, serial, type and recordtitle to the playback screen as text extras. */
    public void joinPlayBackRoom(Activity activity, Map<String, Object> params) {
        Intent intent = new Intent(activity, LivePlayBackActivity.class);
        // Null values are skipped and the rest become strings; for example, an Integer 3 becomes
        // "3".
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() != null) {
                intent.putExtra(e.getKey(), e.getValue().toString());
            }
        }
        activity.startActivity(intent);
    }

    public void joinDynamicDeviceTesting(Activity activity, String host, String serial) {
        // Only the camera permission is checked here.
        RoomCheck.getInstance().checkCamera(activity);
    }

    public void onClassDismiss() {
        if (notify != null) {
            notify.onClassDismiss();
        }
    }

    @Override
    public void onRoomJoined() {
        // Flags are set before notifying so listeners read the new state; RoomInfo caches
        // parentserial now from the room properties.
        RoomSession.isInRoom = true;
        RoomInfo.getInstance().setRoomInfo();
        if (notify != null) {
            notify.joinRoomComplete();
        }
    }

    @Override
    public void onRoomLeaved() {
        RoomSession.isInRoom = false;
        RoomSession.isClassBegin = false;
        if (notify != null) {
            notify.onLeftRoomComplete();
        }
    }

    @Override
    public void onKickedout(int reason) {
        // A kick-out clears the same flags as leaving; the reason is passed on as is.
        RoomSession.isInRoom = false;
        RoomSession.isClassBegin = false;
        if (notify != null) {
            notify.onKickOut(reason, serial);
        }
    }

    @Override
    public void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromID) {
        // Only the ClassBegin message is handled; it is the one RoomOperation.startClass
        // publishes.
        if ("ClassBegin".equals(name)) {
            RoomSession.isClassBegin = true;
            if (notify != null) {
                notify.onClassBegin();
            }
        }
    }

    @Override
    public void onRemoteDelMsg(String id, String name, long ts, Object data, boolean inList, String fromID) {
        if ("ClassBegin".equals(name)) {
            // Removing ClassBegin clears the flag without notifying.
            RoomSession.isClassBegin = false;
        }
    }
}
