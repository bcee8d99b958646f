/*
 * Robolectric tests that drive TalkModule the way a Weex page does. Each test makes a module on a
 * blank activity through start, which calls onCreakTalk with empty options and the given callback.
 * The tests then check room entry, class begin, playback, the device test, error toasts, kick-outs
 * and leaving. The callback rec collects payloads into got and stops recording after its first
 * plain invoke. tearDown destroys any opened room screen and leaves the room, so no state carries
 * into the next test.
 */
package com.obnovex;

import static com.zalnotra.Classroom.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.*;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.liteav.basic.log.TXCLog;
import com.talkcloud.room.TKRoomManager;
import com.talkcloud.room.entity.RoomUser;
import com.zalnotra.Classroom;
import com.zalnotra.R;
import com.zalnotra.room.*;
import com.zalnotra.tools.CrashHandler;
import com.zalnotra.ui.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.nio.file.Files;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class TalkModuleTest {
    /**
     * Payloads in arrival order: got.get(0) is what onCreakTalk sends, and later entries come from
     * room events.
     */
    private final List<Object> got = new ArrayList<>();
    // As in the Weex host, a plain invoke is the callback's last call.
    private boolean ended;
    private final JSCallback rec = new JSCallback() {
        public void invoke(Object d) {
            // The payload goes through invokeAndKeepAlive before ended is set, so the final
            // payload is kept and anything after it is dropped.
            invokeAndKeepAlive(d);
            ended = true;
        }

        public void invokeAndKeepAlive(Object d) {
            if (!ended) got.add(d);
        }
    };
    /**
     * Options with only a serial, for tests that need a successful check without a nickname or
     * role.
     */
    private static final JSONObject ROOM = JSON.parseObject("{'serial':'123456'}");
    private Activity page;
    /**
     * Held so tearDown can destroy the room screen; it stays null in tests that never call open.
     */
    private ActivityController<LargeClassRoomActivity> screen;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (screen != null) screen.destroy();
        Classroom.leave();
    }

    private TalkModule start(JSCallback cb) {
        // The WXSDKInstance on page makes page the context for launches and toasts, so started
        // activities and toasts are read from it. cb may be null.
        TalkModule m = new TalkModule();
        m.mWXSDKInstance = new WXSDKInstance(page);
        m.onCreakTalk(new JSONObject(), cb);
        return m;
    }

    private String check(TalkModule m, JSONObject o) {
        // The code is read from onCheckRoom's result before idle runs the work the check queued.
        String code = m.onCheckRoom(o).getString("code");
        idle();
        return code;
    }

    private String open() {
        // Builds the activity the check launched from its own intent. The isFinishing assertion
        // shows the room screen accepted the launch. The result is the room user's nickname and
        // role, separated by a space.
        screen = Robolectric.buildActivity(LargeClassRoomActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        idle();
        assertFalse(screen.get().isFinishing());
        RoomUser me = TKRoomManager.getInstance().getMySelf();
        return me.getNickName() + " " + me.getRole();
    }

    private void toast(int res, String suffix) {
        // suffix covers messages that carry a code after the resource text.
        assertEquals(page.getString(res) + suffix, ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void onCreakTalk() throws Exception {
        // The original handler is saved and a recording one installed before start, so the handler
        // onCreakTalk installs can be checked for forwarding to a known predecessor.
        var orig = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] prev = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> prev[0] = e);
        start(rec);
        assertFalse(((JSONObject) got.get(0)).getString("code").isEmpty());
        var h = Thread.getDefaultUncaughtExceptionHandler();
        // The original is restored at once, so later failures in this test do not pass through the
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(orig);
        assertTrue(h instanceof CrashHandler);
        var crash = new RuntimeException("boom");
        // The CrashHandler must pass the exception to the handler it replaced and write crash.log
        // in the files directory, starting with uniapp and containing the message.
        h.uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, prev[0]);
        String log = Files.readString(page.getFilesDir().toPath().resolve("crash.log"));
        assertTrue(log.startsWith("uniapp") && log.contains("boom"));
    }

    @Test
    public void onCheckRoom() {
        TalkModule m = start(rec);
        // With full options the code must contain the serial, and the opened room must show the
        // given nickname with role 2.
        assertTrue(check(m, JSON.parseObject("{'serial':'123456','nickname':'ann','userrole':2}")).contains("123456"));
        assertEquals("ann 2", open());
        // Entering sets the serial in RoomInfo, localhost as the host and isInRoom to true.
        assertEquals("123456 localhost true", RoomInfo.getInstance().getSerial() + " " + RoomVariable.host + " " + RoomSession.isInRoom);
        TKRoomManager r = TKRoomManager.getInstance();
        // A ClassBegin message published by another peer sets isClassBegin once idle has run;
        // deleting the same message clears it.
        r.deliverPubMsg("ClassBegin", "ClassBegin", "__all", "{}", true, "teacher-peer");
        idle();
        assertTrue(RoomSession.isClassBegin);
        r.deliverDelMsg("ClassBegin", "ClassBegin", "__all", "{}", "teacher-peer");
        idle();
        assertFalse(RoomSession.isClassBegin);
        // The screen is destroyed and the room left, so the second check starts a fresh session.
        screen.destroy();
        Classroom.leave();

        // Empty options still give a non-empty code and a room; nickname, role and serial then
        // take the module's defaults, which the next two assertions expect.
        assertFalse(check(m, new JSONObject()).isEmpty());
        assertEquals("oooooo 2", open());
        assertEquals("447366666", RoomInfo.getInstance().getSerial());
    }

    @Test
    public void onTestPlayBlackRoom() {
        List<String> log = new ArrayList<>();
        // Collects TXCLog messages so the play address built from domain and path can be checked.
        TXCLog.setListener((level, tag, msg) -> log.add(msg));
        start(rec).onTestPlayBlackRoom(JSON.parseObject("{'domain':'https://rec.example','path':'/r/1','serial':'1','recordtitle':'Lesson one'}"));
        // The launched playback screen shows recordtitle as its title and the playing text as its
        // state. The log must hold startPlay with domain and path joined.
        Activity a = Robolectric.buildActivity(LivePlayBackActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("Lesson one", text(a, R.id.tv_playback_title));
        assertEquals(page.getString(R.string.tk_playback_playing), text(a, R.id.tv_playback_state));
        assertTrue(log.contains("startPlay https://rec.example/r/1"));
        // Launched with an intent that has no extras, the playback screen falls back to the
        // default title string.
        a = Robolectric.buildActivity(LivePlayBackActivity.class, new Intent(page, LivePlayBackActivity.class)).setup().get();
        assertEquals(page.getString(R.string.tk_playback_title), text(a, R.id.tv_playback_title));
    }

    @Test
    public void onDeviceTest() {
        TalkModule m = start(rec);
        // Without camera permission, onDeviceTest shows an alert with the camera permission tip.
        m.onDeviceTest();
        assertEquals(page.getString(R.string.tk_camera_permission_tip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Once CAMERA is granted, a second call shows no new dialog, so the count of shown dialogs
        // stays the same.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        int shown = ShadowDialog.getShownDialogs().size();
        m.onDeviceTest();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void callBack() {
        TalkModule m = start(rec);
        // Serial 999 is refused: the checkmeeting_error_4007 toast shows and no activity is
        // started.
        check(m, JSON.parseObject("{'serial':'999'}"));
        toast(R.string.checkmeeting_error_4007, "");
        assertNull(shadowOf(page).getNextStartedActivity());
        // callBack(-1) toasts WaitingForNetwork alone, while callBack(5000) toasts the same text
        // followed by (5000).
        m.callBack(-1);
        toast(R.string.WaitingForNetwork, "");
        m.callBack(5000);
        toast(R.string.WaitingForNetwork, "(5000)");
    }

    @Test
    public void onKickOut() {
        check(start(rec), ROOM);
        // Kick-out reasons 0 to 3 map to these texts in order. Each one toasts its text and leaves
        // isInRoom false.
        int[] texts = {R.string.chairman_kick_out, R.string.kick_out_tip, R.string.chairman_class_finsh, R.string.chairman_class_cancel};
        for (int reason = 0; reason < 4; reason++) {
            TKRoomManager.getInstance().deliverKickout(reason);
            idle();
            toast(texts[reason], "");
            assertFalse(RoomSession.isInRoom);
        }
        // An unknown reason such as 7 shows no toast, so the toast count does not change.
        int shown = ShadowToast.shownToastCount();
        TKRoomManager.getInstance().deliverKickout(7);
        idle();
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void onLeftRoomComplete() {
        check(start(rec), ROOM);
        Classroom.leave();
        // Leaving a room entered with rec sends two further payloads, "1" and then "2", after the
        // startup payload at index 0.
        assertEquals(Arrays.asList("1", "2"), got.subList(1, 3));
        // With a null callback the second session reports nothing, so got keeps its three entries.
        check(start(null), ROOM);
        Classroom.leave();
        assertEquals(3, got.size());
    }
}
