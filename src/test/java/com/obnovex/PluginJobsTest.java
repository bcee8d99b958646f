package com.obnovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.talkcloud.room.TKRoomManager;
import com.talkcloud.room.entity.RoomUser;
import com.zalnotra.R;
import com.zalnotra.room.*;
import com.zalnotra.tools.CrashHandler;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.activity.LivePlayBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {
    private final List<Object> got = new ArrayList<>();
    private final JSCallback recorder = new JSCallback() {
        public void invoke(Object data) {
            got.add(data);
        }

        public void invokeAndKeepAlive(Object data) {
            got.add("keep:" + data);
        }
    };
    private Activity page;

    @Before
    public void setUp() {
        TKRoomManager.getInstance().leaveRoom();
        idle();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TalkModule start(JSCallback callback) {
        TalkModule module = new TalkModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
        module.onCreakTalk(new JSONObject(), callback);
        return module;
    }

    private String join(TalkModule module, JSONObject options) {
        String code = module.onCheckRoom(options).getString("code");
        idle();
        return code;
    }

    private static JSONObject options(String... keyValues) {
        JSONObject options = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) options.put(keyValues[i], keyValues[i + 1]);
        return options;
    }

    private void assertToast(int res, String suffix) {
        assertEquals(page.getString(res) + suffix, ShadowToast.getTextOfLatestToast());
    }

    private String started() {
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void j1_onCreakTalk() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        start(recorder);
        assertFalse(((JSONObject) got.get(0)).getString("code").isEmpty());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(original);
        assertTrue(handler instanceof CrashHandler);
        RuntimeException crash = new RuntimeException("boom");
        handler.uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn[0]);
        String log = new String(Files.readAllBytes(new File(page.getFilesDir(), "crash.log").toPath()));
        assertTrue(log.startsWith("uniapp") && log.contains("boom"));
        Map<String, Object> params = new HashMap<>();
        params.put("serial", "999");
        RoomClient.getInstance().joinRoom(page, params);
        assertToast(R.string.checkmeeting_error_4007, "");
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void j2_onCheckRoom() {
        TalkModule module = start(recorder);
        JSONObject options = options("serial", "123456", "nickname", "ann");
        options.put("userrole", 0L);
        assertTrue(join(module, options).contains("123456"));
        RoomUser me = TKRoomManager.getInstance().getMySelf();
        assertEquals("ann 0", me.getNickName() + " " + me.getRole());
        assertEquals("123456", RoomInfo.getInstance().getSerial());
        assertEquals("localhost", RoomVariable.host);
        assertTrue(RoomSession.isInRoom);
        assertEquals(LargeClassRoomActivity.class.getName(), started());
        TKRoomManager.getInstance().pubMsg("ClassBegin", "ClassBegin", "__all", "{}", true, null, null);
        idle();
        assertTrue(RoomSession.isClassBegin);
        TKRoomManager.getInstance().delMsg("ClassBegin", "ClassBegin", "__all", "{}");
        idle();
        assertFalse(RoomSession.isClassBegin);

        assertFalse(join(module, new JSONObject()).isEmpty());
        assertEquals("447366666", RoomInfo.getInstance().getSerial());
        assertEquals("oooooo", TKRoomManager.getInstance().getMySelf().getNickName());
        assertEquals(LargeClassRoomActivity.class.getName(), started());
    }

    @Test
    public void j3_onTestPlayBlackRoom() {
        start(recorder).onTestPlayBlackRoom(options("domain", "rec.example", "path", "/r/1", "serial", "123456", "recordtitle", "Lesson one"));
        Activity playback = Robolectric.buildActivity(LivePlayBackActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("Lesson one", ((TextView) playback.findViewById(R.id.tv_playback_title)).getText().toString());
        String values = ((TextView) playback.findViewById(R.id.tv_playback_values)).getText().toString();
        assertTrue(values.contains("domain: rec.example") && values.contains("path: /r/1") && values.contains("type: 3"));
        Intent intent = new Intent(page, LivePlayBackActivity.class).putExtra("formActivity", "x").putExtra("isEye", true);
        playback = Robolectric.buildActivity(LivePlayBackActivity.class, intent).setup().get();
        assertEquals(page.getString(R.string.tk_playback_title), ((TextView) playback.findViewById(R.id.tv_playback_title)).getText().toString());
    }

    @Test
    public void j4_onDeviceTest() {
        TalkModule module = start(recorder);
        module.onDeviceTest();
        assertEquals(page.getString(R.string.tk_camera_permission_tip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        int shown = ShadowDialog.getShownDialogs().size();
        module.onDeviceTest();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void j5_callBack() {
        TalkModule module = start(recorder);
        module.callBack(4008);
        assertToast(R.string.checkmeeting_error_4008, "");
        module.callBack(-1);
        assertToast(R.string.WaitingForNetwork, "");
        module.callBack(5000);
        assertToast(R.string.WaitingForNetwork, "(5000)");
    }

    @Test
    public void j6_onKickOut() {
        join(start(recorder), options("serial", "123456"));
        int[] texts = {R.string.chairman_kick_out, R.string.kick_out_tip, R.string.chairman_class_finsh, R.string.chairman_class_cancel};
        for (int reason = 0; reason < 4; reason++) {
            TKRoomManager.getInstance().deliverKickout(reason);
            idle();
            assertToast(texts[reason], "");
            assertFalse(RoomSession.isInRoom);
        }
        int shown = ShadowToast.shownToastCount();
        TKRoomManager.getInstance().deliverKickout(7);
        idle();
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void j7_onLeftRoomComplete() {
        join(start(recorder), options("serial", "123456"));
        TKRoomManager.getInstance().leaveRoom();
        idle();
        assertEquals(Arrays.asList("1", "keep:2"), got.subList(1, got.size()));
        join(start(null), options("serial", "123456"));
        TKRoomManager.getInstance().leaveRoom();
        idle();
        assertEquals(3, got.size());
    }
}
