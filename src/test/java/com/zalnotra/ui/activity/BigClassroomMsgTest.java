/*
 * Checks that the title bar's disband, list and go-big-class buttons, each confirmed in an alert,
 * post sendBigClassroomMsg to the WebApiServer with the expected form fields, and that a failed
 * post shows a "failure" toast. The server appends each request's parameters to a list that this
 * class holds and clears before each test.
 */
package com.zalnotra.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;

import com.zalnotra.Classroom;
import com.zalnotra.ui.view.ClassRoomTitleBarView;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import webapi.WebApiServer;

/** The big-class buttons post sendBigClassroomMsg through their confirm dialogs. */
@RunWith(RobolectricTestRunner.class)
public class BigClassroomMsgTest {
    private ActivityController<LargeClassRoomActivity> c;
    private ClassRoomTitleBarView t;
    /**
     * A live list the server appends to for this endpoint; each entry maps a field name to its
     * values.
     */
    private final List<Map<String, List<String>>> got = WebApiServer.received("sendBigClassroomMsg");

    @Before
    public void open() {
        c = Classroom.open("447366666", 0);
        t = c.get().titleBarView;
        got.clear();
    }

    @After
    public void close() {
        // Stopped for every test, including serverDownShowsFailure, which never starts the server.
        WebApiServer.stop();
        c.destroy();
        Classroom.leave();
    }

    /** Taps the button and OK in its dialog, then waits for the answer. */
    private static void tap(View button, BooleanSupplier done) throws InterruptedException {
        button.performClick();
        Classroom.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls up to 400 times 25 ms, about 10 s, because the reply comes on another thread; on
        // timeout it returns quietly and the asserts report the failure.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            Classroom.idle();
        }
    }

    @Test
    public void buttonsSendTheirFields() throws Exception {
        WebApiServer.start();
        tap(t.txt_disband, () -> got.size() == 1);
        tap(t.txt_list, () -> got.size() == 2);
        tap(t.txt_go_big_class, () -> got.size() == 3);
        // TreeMap sorts the fields so the string is stable: disband sends msgType 0, list sends
        // msgType 1.
        assertEquals("{msgType=[0], serial=[123456]}", new TreeMap<>(got.get(0)).toString());
        assertEquals("{msgType=[1], serial=[123456]}", new TreeMap<>(got.get(1)).toString());
        // Go-big-class sends both serials in appointSerial with isAppoint 1.
        assertEquals("{appointSerial=[447366666, 123456], isAppoint=[1], msgType=[1]}",
                new TreeMap<>(got.get(2)).toString());
    }

    @Test
    public void serverDownShowsFailure() throws Exception {
        // With no server started the post fails, and the toast is the only thing waited for.
        tap(t.txt_disband, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("failure", ShadowToast.getTextOfLatestToast());
    }
}
