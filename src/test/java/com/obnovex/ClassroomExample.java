package com.obnovex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.talkcloud.room.TKRoomManager;
import com.talkcloud.room.entity.RoomUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Weex host's part: calls a TalkModule as the JS page would, with -D options (see README). */
@RunWith(RobolectricTestRunner.class)
public class ClassroomExample {

    @Test
    public void start() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TalkModule module = new TalkModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
        JSONObject options = new JSONObject();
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
        String call = System.getProperty("call", "room");
        if (call.equals("playback")) module.onTestPlayBlackRoom(options);
        else if (call.equals("devicetest")) module.onDeviceTest();
        else System.out.println("onCheckRoom returned: " + module.onCheckRoom(options));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(page).getNextStartedActivity();
        if (started != null) {
            Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
            System.out.println("Screen showing: " + started.getComponent().getClassName() + " " + (started.getExtras() == null ? "" : started.getExtras()));
        }
        RoomUser me = TKRoomManager.getInstance().getMySelf();
        if (me != null) {
            System.out.println("In room " + TKRoomManager.getInstance().getRoomProperties().optString("serial") + " as " + me.getNickName() + ", role " + me.getRole() + "; leaving");
            TKRoomManager.getInstance().leaveRoom();
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (ShadowDialog.getLatestDialog() != null) {
            System.out.println("Notice: " + ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
        }
    }
}
