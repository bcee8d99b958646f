package com.zalnotra.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talkcloud.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.view.ClassRoomTitleBarView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LargeClassRoomActivityTest {
    private ActivityController<LargeClassRoomActivity> controller;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Joins the test room as the program does; the returned room settings may be changed before open(). */
    private static JSONObject join(int role) {
        Map<String, Object> params = new HashMap<>();
        params.put("serial", "447366666");
        params.put("nickname", "Ann");
        params.put("userrole", role);
        assertEquals(0, TKRoomManager.getInstance().joinRoom(params));
        return TKRoomManager.getInstance().getRoomProperties();
    }

    private LargeClassRoomActivity open() {
        if (controller != null) {
            controller.destroy();
        }
        controller = Robolectric.buildActivity(LargeClassRoomActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void clickOk() {
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Before
    public void reset() {
        RoomSession.isClassBegin = false;
        RoomSession.isInRoom = false;
    }

    @After
    public void close() {
        controller.destroy();
        TKRoomManager.getInstance().deliverDelMsg("ClassBegin", "ClassBegin", "__all", null, "");
        idle();
    }

    @Test
    public void j8_setsUpTheScreenAndTitleBarByRoomTypeAndRole() throws Exception {
        join(2);
        LargeClassRoomActivity a = open();
        assertEquals("Begin class", a.titleBarView.txt_class_begin.getText().toString());
        assertEquals("1 / 1", a.pagesViewTemp.tv_page_num.getText().toString());
        assertTrue(a.wbFragment.isAdded());
        assertEquals(R.id.fl_whiteboard, a.getWhiteBoardView().getId());
        // {room type, role, switches on, refresh shown, change line shown}
        int[][] cases = {{0, 2, 1, 1, 1}, {3, 6, 1, 0, 1}, {3, 0, 1, 0, 0}, {0, 2, 0, 0, 0}, {4, 2, 1, 0, 0}};
        for (int[] c : cases) {
            JSONObject room = join(c[1]).put("roomtype", c[0]);
            room.put("allowStudentFocusRefreshRoom", c[2] == 1).put("allowStudentChangeNetLine", c[2] == 1);
            a = open();
            assertEquals(c[3] == 1, a.titleBarView.ivRefreshRoom.getVisibility() == View.VISIBLE);
            assertEquals(c[4] == 1, a.titleBarView.ivChangeNetLine.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void j9_backConfirmsThenLeavesAndCloses() {
        join(0);
        LargeClassRoomActivity a = open();
        RoomSession.isInRoom = true;
        a.onBackPressed();
        clickOk();
        assertTrue(a.isFinishing());
    }

    @Test
    public void j10_beginsAndEndsClassThenTicksTheServerTime() throws Exception {
        JSONObject room = join(0);
        LargeClassRoomActivity a = open();
        a.titleBarView.txt_class_begin.performClick();
        idle();
        assertTrue(RoomSession.isClassBegin);
        assertEquals("End class", a.titleBarView.txt_class_begin.getText().toString());

        a.titleBarView.txt_class_begin.performClick();
        clickOk();
        assertFalse(RoomSession.isClassBegin);
        assertEquals("Begin class", a.titleBarView.txt_class_begin.getText().toString());

        room.put("haveTimeQuitClassroomAfterClass", true);
        a.titleBarView.txt_class_begin.performClick();
        idle();
        assertTrue(RoomSession.isClassBegin);
        long start = RoomOperation.serviceTime;
        assertTrue(Math.abs(start - System.currentTimeMillis() / 1000) <= 1);
        Thread.sleep(1300);
        assertEquals(start + 1, RoomOperation.serviceTime);
    }

    @Test
    public void j11_flipsTheCameraOnlyWhilePublishing() {
        join(0);
        LargeClassRoomActivity a = open();
        a.titleBarView.flip_camera.performClick();
        assertFalse(a.isFrontCamera);
        TKRoomManager.getInstance().getMySelf().setPublishState(0);
        a.titleBarView.flip_camera.performClick();
        assertFalse(a.isFrontCamera);
        assertEquals(a.getString(R.string.tips_camera), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j13_reportsAProblem() {
        join(2);
        LargeClassRoomActivity a = open();
        a.titleBarView.iv_report_problem.performClick();
        assertTrue(a.reportProblemDialog.isShowing());
        ((EditText) a.reportProblemDialog.findViewById(R.id.et_problem)).setText("No sound");
        a.reportProblemDialog.findViewById(R.id.btn_send_problem).performClick();
        assertFalse(a.reportProblemDialog.isShowing());
    }

    @Test
    public void j15_showsTheRoomNotice() {
        join(2);
        open().titleBarView.ll_action_bar_item_notice.performClick();
        idle();
        assertEquals("Welcome to the test room.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void j17_titleBarToggles() {
        join(0);
        LargeClassRoomActivity a = open();
        a.titleBarView.cb_member_list.setChecked(true);
        assertTrue(a.memberListPopupWindowUtils.popupWindow.isShowing());
        assertEquals("Ann", a.memberListPopupWindowUtils.lv_members.getAdapter().getItem(0));
        assertFalse(a.titleBarView.cb_member_list.isEnabled());
        a.memberListPopupWindowUtils.popupWindow.dismiss();
        assertFalse(a.titleBarView.cb_member_list.isChecked());
        assertTrue(a.titleBarView.cb_member_list.isEnabled());

        a.titleBarView.cb_speed_mode.setChecked(true);
        assertTrue(a.isSpeedMode);

        a.titleBarView.txt_class_begin.performClick();
        idle();
        ClassRoomTitleBarView.cb_control.setChecked(true);
        assertTrue(a.allActionPopupView.isShowing());
        ((ViewGroup) a.allActionPopupView.getContentView()).getChildAt(0).performClick();
        assertFalse(a.allActionPopupView.isShowing());
        assertFalse(ClassRoomTitleBarView.cb_control.isChecked());
    }

    @Test
    public void controlMenuIsRefusedBeforeClass() {
        join(0);
        LargeClassRoomActivity a = open();
        ClassRoomTitleBarView.cb_control.setChecked(true);
        assertFalse(a.allActionPopupView.isShowing());
        assertFalse(ClassRoomTitleBarView.cb_control.isChecked());
        assertTrue(ClassRoomTitleBarView.cb_control.isEnabled());
        assertEquals(a.getString(R.string.control_can_not_use), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j21_lineSwitchLosesAndRegainsTheConnectionBehindTheLoadingView() throws Exception {
        join(2).put("allowStudentFocusRefreshRoom", true);
        LargeClassRoomActivity a = open();
        a.titleBarView.ivRefreshRoom.performClick();
        assertEquals(View.VISIBLE, a.refreshRoomLoading.getVisibility());
        assertEquals("line-west", TKRoomManager.getInstance().getMySelf().getServerName());
        idle();
        assertEquals(View.GONE, a.refreshRoomLoading.getVisibility());
    }
}
