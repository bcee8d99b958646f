package com.zalnotra.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.talkcloud.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomVariable;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webapi.WebApiServer;

/** J12: the three big-class buttons, through their confirm dialogs, post sendBigClassroomMsg to the web API. */
@RunWith(RobolectricTestRunner.class)
public class BigClassroomMsgTest {
    private LargeClassRoomActivity activity;
    private final List<Map<String, List<String>>> received = WebApiServer.received("sendBigClassroomMsg");

    @Before
    public void setUp() {
        Map<String, Object> join = new HashMap<>();
        join.put("serial", "447366666");
        join.put("nickname", "teacher");
        join.put("userrole", 0);
        TKRoomManager.getInstance().joinRoom(join);
        // What RoomClient.joinRoom does when joined.
        RoomInfo.getInstance().setRoomInfo();
        RoomVariable.host = RoomClient.webServer;
        activity = Robolectric.buildActivity(LargeClassRoomActivity.class).setup().get();
        received.clear();
    }

    @After
    public void tearDown() {
        WebApiServer.stop();
    }

    /** Taps the button with this id and OK in its dialog. */
    private void tap(int id) {
        View button = new View(activity);
        button.setId(id);
        activity.onClick(button);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    @Test
    public void buttonsPostTheirFields() throws Exception {
        WebApiServer.start();
        tap(R.id.txt_disband);
        tap(R.id.txt_list);
        tap(R.id.txt_go_big_class);
        waitFor(() -> received.size() == 3);
        assertEquals("{msgType=[0], serial=[123456]}", received.get(0).toString());
        assertEquals("{msgType=[1], serial=[123456]}", received.get(1).toString());
        Map<String, List<String>> goBig = received.get(2);
        assertEquals(Arrays.asList("1"), goBig.get("msgType"));
        assertEquals(Arrays.asList("1"), goBig.get("isAppoint"));
        assertEquals(Arrays.asList("447366666", "123456"), goBig.get("appointSerial"));
        assertEquals(3, goBig.size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownShowsFailureToast() throws Exception {
        tap(R.id.txt_disband);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("failure", ShadowToast.getTextOfLatestToast());
    }
}
