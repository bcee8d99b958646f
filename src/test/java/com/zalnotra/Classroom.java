/*
 * Test helper for joining a room and opening the classroom screen. It builds a blank host activity
 * and drives TalkModule's create and check-room calls with a serial, the nickname Ann and a role.
 * It then returns the intent that would start LargeClassRoomActivity, or launches that screen with
 * it. leave leaves the room, runs queued work, then destroys the shared TKRoomManager singleton so
 * the next test starts from an empty room.
 */
package com.zalnotra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.obnovex.TalkModule;
import com.taobao.weex.WXSDKInstance;
import com.talkcloud.room.TKRoomManager;
import com.zalnotra.ui.activity.LargeClassRoomActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Joins the stand-in room as the page does and opens the classroom screen that the join starts. */
public final class Classroom {

    /**
     * Runs every task already queued on the main looper; joining, screen setup and leaving all
     * post work there, so callers drain it before reading results.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls onCreakTalk then onCheckRoom as the page does; returns the screen's start intent, null when refused. */
    public static Intent join(String serial, int role) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TalkModule module = new TalkModule();
        // The module works through this instance built on the blank page, which is why the started
        // intent is read from that page's shadow below.
        module.mWXSDKInstance = new WXSDKInstance(page);
        module.onCreakTalk(null, null);
        JSONObject options = new JSONObject();
        options.put("serial", serial);
        options.put("nickname", "Ann");
        options.put("userrole", role);
        module.onCheckRoom(options);
        idle();
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * The returned controller has already been set up (created, started, resumed); callers must
     * destroy it and then call leave.
     */
    public static ActivityController<LargeClassRoomActivity> open(String serial, int role) {
        ActivityController<LargeClassRoomActivity> screen =
                Robolectric.buildActivity(LargeClassRoomActivity.class, join(serial, role)).setup();
        idle();
        return screen;
    }

    /** Leaves and ends the in-process room, so the next test starts from an empty one. */
    public static void leave() {
        TKRoomManager.getInstance().leaveRoom();
        // Idling between leaving and destroying lets callbacks queued by leaveRoom run while the
        // manager still exists.
        idle();
        TKRoomManager.getInstance().destroy();
    }
}
