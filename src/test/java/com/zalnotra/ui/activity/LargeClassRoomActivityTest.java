/*
 * Robolectric tests of LargeClassRoomActivity's title bar and room flows: setup by room type and
 * role, leaving with confirmation, kick-out, beginning and ending class, camera flip, problem
 * reports, the notice, the toggles, and reconnecting. open joins and opens the screen; tap,
 * message and ok drain the main looper around clicks and alert dialogs. close destroys the screen
 * and leaves the room after every test, so each starts from an empty room.
 */
package com.zalnotra.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talkcloud.room.TKRoomManager;
import com.zalnotra.Classroom;
import com.zalnotra.R;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.ToolsPopupWindow;
import com.zalnotra.toolcase.minimize.MinimizeToolsPopupWindow;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.view.ClassRoomTitleBarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zalnotra.toolcase.minimize.ToolsMinimizeType.answer;
import static com.zalnotra.ui.view.ClassRoomTitleBarView.cb_control;

@RunWith(RobolectricTestRunner.class)
public class LargeClassRoomActivityTest {
    private ActivityController<LargeClassRoomActivity> c;
    private LargeClassRoomActivity a;
    private ClassRoomTitleBarView t;

    private void open(int role) {
        c = Classroom.open("447366666", role);
        a = c.get();
        t = a.titleBarView;
    }

    /**
     * Clicks, then runs queued tasks so posted UI changes can be checked.
     */
    private static void tap(View v) {
        v.performClick();
        Classroom.idle();
    }

    private static String message() {
        Classroom.idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Presses the newest alert's positive button, idling before so the dialog exists and after so
     * its action has run.
     */
    private static void ok() {
        Classroom.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Classroom.idle();
    }

    @After
    public void close() {
        c.destroy();
        Classroom.leave();
    }

    @Test
    public void setUpByRoomTypeAndRole() throws Exception {
        // room type, role, switches, shown: refresh, line
        int[][] cases = {{0, 2, 1, 1, 1}, {3, 6, 1, 0, 1}, {3, 0, 1, 0, 0}, {0, 2, 0, 0, 0}, {4, 2, 1, 0, 0}};
        for (int[] k : cases) {
            // Each round needs a fresh room, so the previous screen is torn down with the same
            // close that runs after the test.
            if (c != null) close();
            // Properties put between join and buildActivity are in place when the screen sets up.
            Intent i = Classroom.join("447366666", k[1]);
            TKRoomManager.getInstance().getRoomProperties().put("roomtype", k[0])
                    .put("allowStudentFocusRefreshRoom", k[2] == 1).put("allowStudentChangeNetLine", k[2] == 1);
            c = Robolectric.buildActivity(LargeClassRoomActivity.class, i).setup();
            t = c.get().titleBarView;
            // Reading the table: refresh shows only in room type 0 with role 2 and switches on;
            // line shows for types 0 and 3 with roles 2 and 6 when switches are on, but not for
            // role 0 or room type 4.
            assertEquals(k[3] == 1, t.ivRefreshRoom.getVisibility() == View.VISIBLE);
            assertEquals(k[4] == 1, t.ivChangeNetLine.getVisibility() == View.VISIBLE);
        }
        // Only the last round's screen is checked for its page counter.
        assertEquals("1 / 1", c.get().pagesViewTemp.tv_page_num.getText().toString());
    }

    @Test
    public void backConfirmsAndLeaves() {
        open(0);
        // Back asks first; confirming finishes the activity.
        t.llyt_back.performClick();
        ok();
        assertTrue(a.isFinishing());
    }

    @Test
    public void kickOutEndsTheRoom() {
        open(0);
        tap(t.txt_class_begin);
        // A kick-out during class finishes the screen.
        TKRoomManager.getInstance().deliverKickout(0);
        Classroom.idle();
        assertTrue(a.isFinishing());
        c.destroy();
        // A new screen in the other room must start with class not begun, so the kick-out cleared
        // the static RoomSession flag.
        c = Classroom.open("447366667", 2);
        assertFalse(RoomSession.isClassBegin);
        assertEquals("Begin class", c.get().titleBarView.txt_class_begin.getText().toString());
    }

    @Test
    public void beginAndEndClass() throws Exception {
        open(0);
        tap(t.txt_class_begin);
        assertTrue(RoomSession.isClassBegin);
        assertEquals("End class", t.txt_class_begin.getText().toString());
        // The second tap asks before ending, here with the plain dismiss message.
        tap(t.txt_class_begin);
        assertEquals(a.getString(R.string.tk_class_dismiss), message());
        // Before the scheduled end:
        TKRoomManager.getInstance().getRoomProperties().put("isRemindClassEnd", true).put("endtime", RoomOperation.serviceTime + 60);
        tap(t.txt_class_begin);
        assertEquals(a.getString(R.string.tk_remind_class_end), message());
        // Confirming the reminder ends class and the button returns to "Begin class".
        ok();
        assertFalse(RoomSession.isClassBegin);
        assertEquals("Begin class", t.txt_class_begin.getText().toString());
    }

    @Test
    public void flipCamera() {
        open(0);
        t.flip_camera.performClick();
        // The first flip switches to the back camera.
        assertFalse(a.isFrontCamera);
        // With the user's publish state set to 0, flipping shows the camera tip toast instead.
        TKRoomManager.getInstance().getMySelf().setPublishState(0);
        t.flip_camera.performClick();
        assertEquals(a.getString(R.string.tips_camera), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportProblem() {
        open(2);
        t.iv_report_problem.performClick();
        assertTrue(a.reportProblemDialog.isShowing());
        // Sending the report closes the dialog.
        a.reportProblemDialog.findViewById(R.id.btn_send_problem).performClick();
        assertFalse(a.reportProblemDialog.isShowing());
    }

    @Test
    public void notice() {
        open(2);
        t.ll_action_bar_item_notice.performClick();
        assertEquals("Welcome to the test room.", message());
    }

    @Test
    public void titleBarToggles() {
        open(0);
        // setChecked runs the boxes' change listeners without a click.
        ClassRoomTitleBarView.cb_tool_case.setChecked(true);
        PopupWindow tools = ToolsPopupWindow.getInstance().getToolsPopupWindow();
        assertTrue(tools.isShowing());
        // Opening the member list closes the tools popup and unchecks its button.
        t.cb_member_list.setChecked(true);
        assertFalse(tools.isShowing() || ClassRoomTitleBarView.cb_tool_case.isChecked());
        PopupWindow members = a.memberListPopupWindowUtils.popupWindow;
        assertTrue(members.isShowing());
        t.cb_member_list.setChecked(false);
        assertFalse(members.isShowing());
        t.cb_setting.setChecked(true);
        PopupWindow setting = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(setting.isShowing());
        t.cb_setting.setChecked(false);
        assertFalse(setting.isShowing());
        t.cb_file_person_media_list.setChecked(true);
        Classroom.idle();
        AlertDialog courses = (AlertDialog) CourseDialog.getInstance().getDialog();
        // The course dialog lists the room's files; dismissing it leaves the button enabled and
        // unchecked.
        assertEquals("Test slides", courses.getListView().getAdapter().getItem(0));
        courses.dismiss();
        Classroom.idle();
        assertTrue(t.cb_file_person_media_list.isEnabled() && !t.cb_file_person_media_list.isChecked());
        t.cb_speed_mode.setChecked(true);
        assertTrue(a.isSpeedMode);
        // Share starts a chooser and resets itself to unchecked.
        t.share.setChecked(true);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(t.share.isChecked());

        // Eye protection needs a permission, so the box is unchecked again and an alert explains.
        t.eye_protection.setChecked(true);
        assertFalse(t.eye_protection.isChecked());
        assertEquals(a.getString(R.string.tk_eye_permission), message());
        // Before class the control button shows a toast and stays unchecked; after class begins it
        // opens the action popup, whose first child closes it and unchecks the button.
        cb_control.setChecked(true);
        assertFalse(a.allActionPopupView.isShowing() || cb_control.isChecked());
        assertEquals(a.getString(R.string.control_can_not_use), ShadowToast.getTextOfLatestToast());
        tap(t.txt_class_begin);
        cb_control.setChecked(true);
        assertTrue(a.allActionPopupView.isShowing());
        ((ViewGroup) a.allActionPopupView.getContentView()).getChildAt(0).performClick();
        assertFalse(a.allActionPopupView.isShowing() || cb_control.isChecked());
    }

    @Test
    public void connectionLost() {
        c = Classroom.open("447366667", 2);
        a = c.get();
        MinimizeToolsPopupWindow m = MinimizeToolsPopupWindow.getInstance();
        // The first call's result is not checked; only the value after the refresh is.
        m.takeReconnectStatus(answer);
        m.addMinimizeTool(a, answer, null, false);
        ClassRoomTitleBarView.cb_tool_case.setChecked(true);
        a.titleBarView.ivRefreshRoom.performClick();
        // The loading view shows at once and hides once queued work has run; the refresh also sets
        // the answer tool's reconnect status and closes the tools popup.
        assertEquals(View.VISIBLE, a.refreshRoomLoading.getVisibility());
        Classroom.idle();
        assertEquals(View.GONE, a.refreshRoomLoading.getVisibility());
        assertTrue(m.takeReconnectStatus(answer));
        assertFalse(ToolsPopupWindow.getInstance().getToolsPopupWindow().isShowing());
    }
}
