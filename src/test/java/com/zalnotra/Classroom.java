package com.zalnotra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talkcloud.room.TKRoomManager;
import com.zalnotra.room.RoomClient;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.ui.activity.LargeClassRoomActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** Joins the stand-in room as the page does and opens the classroom screen that the join starts. */
public final class Classroom {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Joins through RoomClient as TalkModule.onCheckRoom does; returns the screen's start intent, null when refused. */
    public static Intent join(String serial, int role) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenScale.init(page.getApplication()); // as TalkModule.onCreakTalk does
        Map<String, Object> params = new HashMap<>();
        params.put("host", RoomClient.webServer);
        params.put("serial", serial);
        params.put("nickname", "Ann");
        params.put("userrole", role);
        RoomClient.getInstance().joinRoom(page, params);
        idle();
        return shadowOf(page).getNextStartedActivity();
    }

    public static ActivityController<LargeClassRoomActivity> open(String serial, int role) {
        ActivityController<LargeClassRoomActivity> screen =
                Robolectric.buildActivity(LargeClassRoomActivity.class, join(serial, role)).setup();
        idle();
        return screen;
    }

    /** Leaves and ends the in-process room, so the next test starts from an empty one. */
    public static void leave() {
        TKRoomManager.getInstance().leaveRoom();
        idle();
        TKRoomManager.getInstance().destroy();
    }
}
