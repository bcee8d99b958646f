/*
 * A runnable Robolectric example that stands in for the Weex host. It attaches a TalkModule to a
 * WXSDKInstance on a blank activity, builds the options from whichever of the listed system
 * properties are set, and calls onCreakTalk with a callback that prints. After starting
 * WebApiServer it makes the call named by the call property and drains the classroom's queued
 * work. It then prints the toast, any started screen with its extras and playback state, and the
 * room user before leaving. Finally it prints the message of the latest dialog and stops the
 * server.
 */
package com.obnovex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.talkcloud.room.TKRoomManager;
import com.zalnotra.Classroom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webapi.WebApiServer;

/** The Weex host's part: calls a TalkModule as the JS page would, with -D options (see README). */
@RunWith(RobolectricTestRunner.class)
public class ClassroomExample {

    @Test
    public void start() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TalkModule module = new TalkModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
        JSONObject options = new JSONObject();
        // Only keys set as system properties go into the options; the others are absent, not
        // empty.
        for (String key : new String[]{"serial", "nickname", "userrole", "password", "domain", "path", "recordtitle"}) {
            if (System.getProperty(key) != null) options.put(key, System.getProperty(key));
        }
        module.onCreakTalk(options, new JSCallback() {
            public void invoke(Object data) {
                System.out.println("JSCallback.invoke: " + data);
            }

            public void invokeAndKeepAlive(Object data) {
                System.out.println("JSCallback.invokeAndKeepAlive: " + data);
            }
        });
        // Started after onCreakTalk and before the room call, so the call can reach it.
        WebApiServer.start();
        // playback and devicetest select those calls. Any other value, including the default room,
        // runs onCheckRoom and prints its result.
        String call = System.getProperty("call", "room");
        if (call.equals("playback")) module.onTestPlayBlackRoom(options);
        else if (call.equals("devicetest")) module.onDeviceTest();
        else System.out.println("onCheckRoom returned: " + module.onCheckRoom(options));
        // idle runs what the call queued, so the toast and any started activity can be read
        // afterwards.
        Classroom.idle();
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        // The intent the page launched, or null when the call launched nothing. Its component
        // class is loaded by name and built with that same intent, so the screen sees the extras.
        Intent started = shadowOf(page).getNextStartedActivity();
        if (started != null) {
            var screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            Classroom.idle();
            System.out.println("Screen showing: " + screen.getClass().getName() + " " + (started.getExtras() == null ? "" : started.getExtras()));
            // Only a screen with tv_playback_state yields a view here; elsewhere findViewById
            // gives null and nothing is printed.
            TextView state = screen.findViewById(com.zalnotra.R.id.tv_playback_state);
            if (state != null) System.out.println("Playback: " + state.getText());
        }
        var me = TKRoomManager.getInstance().getMySelf();
        // A user exists only if the call entered a room; leave runs so the example ends outside
        // it.
        if (me != null) {
            System.out.println("Room user: " + me.getNickName() + ", role " + me.getRole() + ", room " + TKRoomManager.getInstance().getRoomProperties().optString("serial") + "; leaving");
            Classroom.leave();
        }
        var notice = ShadowDialog.getLatestDialog();
        if (notice != null) {
            // The cast assumes the dialog's android.R.id.message view is a TextView.
            System.out.println("Notice: " + ((TextView) notice.findViewById(android.R.id.message)).getText());
        }
        WebApiServer.stop();
    }
}
