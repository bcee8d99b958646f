/*
 * Robolectric tests of the classroom screen's dialogs and outside flows: playback during class,
 * adding a course file, choosing network lines and refreshing, photo capture, album and file
 * picking with their permission results, the class-end countdown and overtime popup, and the
 * background notification through MonitorService. Helpers open a room by serial and role, advance
 * the main looper by whole seconds of virtual time, read room properties and take the next started
 * activity. The room is left after each test so the shared TKRoomManager starts empty.
 */
package com.zalnotra.ui.activity;

import static android.Manifest.permission.*;
import static android.app.Activity.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.*;

import com.talkcloud.room.*;
import com.zalnotra.Classroom;
import com.zalnotra.R;
import com.zalnotra.photoupload.PhotoSettingActivity;
import com.zalnotra.room.*;
import com.zalnotra.tools.MonitorService;
import com.zalnotra.ui.dialogFragment.*;
import com.zalnotra.viewutils.ClassFinshPop;
import com.zalnotra.viewutils.UploadPhotoPopupWindowUtils;

import org.json.*;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreenDialogsTest {
    private ActivityController<LargeClassRoomActivity> c;
    private LargeClassRoomActivity a;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Short names for the grant results passed to onRequestPermissionsResult.
     */
    private static final int G = PERMISSION_GRANTED, D = PERMISSION_DENIED;

    private void open(String serial, int role) {
        a = (c = Classroom.open(serial, role)).get();
    }

    @After
    public void leave() {
        c.destroy();
        Classroom.leave();
    }

    /**
     * Advances the main looper's clock by s seconds and runs what falls due; 0 runs only what is
     * due now.
     */
    private static void idle(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    private static JSONObject room() {
        return TKRoomManager.getInstance().getRoomProperties();
    }

    private Intent started() {
        return shadowOf(a).getNextStartedActivity();
    }

    private void begin() {
        a.titleBarView.txt_class_begin.performClick();
        idle(0);
    }

    @Test
    public void playbackListDuringClass() {
        open("447366666", 0);
        begin();
        StringBuilder pubs = new StringBuilder();
        TKRoomManager.getInstance().addRoomObserver(new TKRoomManagerObserver() {
            public void onRemotePubMsg(String i, String name, long t, Object d, boolean l, String f) {
                pubs.append(name);
            }
        });
        a.titleBarView.playback_list.performClick();
        idle(0);
        // During class the playback button starts LivePlayBackActivity and publishes
        // studentGotoLookPlayback.
        assertEquals(LivePlayBackActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("studentGotoLookPlayback", pubs.toString());
        // The same message from a peer shows a toast with that peer's nickname.
        TKRoomManager.getInstance().deliverPubMsg("studentGotoLookPlayback", "s", "__allExceptAuditor", "{\"nickname\":\"Bo\"}", false, "bo");
        idle(0);
        assertEquals("Bo is watching the playback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void courseListAddsAFile() {
        open("447366666", 0);
        a.titleBarView.cb_file_person_media_list.setChecked(true);
        idle(0);
        ((AlertDialog) CourseDialog.getInstance().getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // The third item asks for a permission with code 103, the same code whose grant later
        // opens a file picker.
        shadowOf((AlertDialog) AddCourseDialog.getInstance().getDialog()).clickOnItem(2);
        assertEquals(103, shadowOf(a).getLastRequestedPermission().requestCode);
    }

    private String lines() {
        a.titleBarView.ivChangeNetLine.performClick();
        idle(0);
        // Lists each line's label, with a "*" before the checked one.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String labels = "";
        for (int i = 0; i < list.getCount(); i++) {
            labels += (i == list.getCheckedItemPosition() ? "*" : "") + list.getItemAtPosition(i) + " ";
        }
        return labels;
    }

    private String refresh() {
        a.titleBarView.ivRefreshRoom.performClick();
        idle(0);
        return TKRoomManager.getInstance().getMySelf().getServerName();
    }

    @Test
    public void changeLineAndRefresh() throws Exception {
        open("447366667", 2);
        assertEquals("*Line 1 Line 2 Line 3 ", lines());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("line-south", refresh());
        // A second refresh right after is held back: the server is unchanged and a toast asks to
        // wait.
        assertEquals("line-south", refresh());
        assertEquals("Please try again later", ShadowToast.getTextOfLatestToast());
        ReflectionHelpers.setField(a, "lastClickTime", 0L); // the limit reads the wall clock
        assertEquals("line-east", refresh());
        // Kept line-east keeps its label, the others go, new lines number on.
        room().put("lines", new JSONArray("[\"line-a\",\"line-east\",\"line-b\"]"));
        assertEquals("*Line 1 Line 2 Line 3 ", lines());
    }

    private void choose(int id) {
        a.titleBarView.cb_choose_photo.performClick();
        UploadPhotoPopupWindowUtils.getInstance().popupWindow.getContentView().findViewById(id).performClick();
    }

    /**
     * Only the grant results are read here, so the permission names are passed as nulls of
     * matching length.
     */
    private void permission(int code, int... r) {
        a.onRequestPermissionsResult(code, new String[r.length], r);
    }

    @Test
    public void cameraAlbumAndFile() {
        open("447366666", 2);
        choose(R.id.tv_camera);
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        // Code 102 with both grants starts the capture, whose output Uri is kept to compare with
        // what photo settings receives.
        permission(102, G, G);
        Object shot = started().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Type 105: to photo settings (3), whose cancel reopens the camera; the album's pick alike (4).
        a.onActivityResult(1, RESULT_OK, null);
        Intent setting = started();
        assertEquals(shot, setting.getData());
        PhotoSettingActivity photo = Robolectric.buildActivity(PhotoSettingActivity.class, setting).setup().get();
        photo.findViewById(R.id.btn_cancel).performClick();
        a.onActivityResult(3, shadowOf(photo).getResultCode(), null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started().getAction());
        // Any denial for 102 resets the selection type to 0.
        permission(102, G, D);
        assertEquals(0, a.mSelectImageType);
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        choose(R.id.tv_album);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With storage granted, 101 opens a pick intent; a denial resets the type to 0.
        permission(101, G);
        assertEquals(Intent.ACTION_PICK, started().getAction());
        permission(101, D);
        assertEquals(0, a.mSelectImageType);
        // Type 105 is set again because the denial above reset it to 0.
        a.mSelectImageType = 105;
        a.onActivityResult(2, RESULT_OK, setting);
        assertEquals(setting.getComponent(), started().getComponent());
        a.onActivityResult(4, RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_PICK, started().getAction());
        permission(103, G);
        assertEquals(Intent.ACTION_GET_CONTENT, started().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Request 100 with overlay drawing allowed turns eye protection on; it is switched off
        // again afterwards.
        a.onActivityResult(100, RESULT_OK, null);
        assertTrue(a.titleBarView.eye_protection.isChecked());
        a.titleBarView.eye_protection.setChecked(false);
    }

    private ClassFinshPop finsh() {
        // The popup is read from a private field and is null until the screen first builds it.
        return ReflectionHelpers.getField(a, "classFinshPop");
    }

    private String text() {
        return finsh().tv_finsh.getText() + "";
    }

    private String at(long left) {
        // Puts the service time left seconds before endtime, runs the end check once and returns
        // the popup text, or "" when hidden; a negative left means past the end.
        RoomOperation.serviceTime = room().optLong("endtime") - left;
        a.classEndTimeUpdate(a.titleBarView);
        idle(0);
        return finsh().popupWindow.isShowing() ? text() : "";
    }

    @Test
    public void classEndCountdown() throws Exception {
        open("447366667", 0);
        begin();
        // The one-second timer ticks to 180 s before the end.
        RoomOperation.serviceTime = room().getLong("endtime") - 181;
        // Waits up to 60 rounds of 50 ms real time for the timer to build the popup, then cancels
        // that timer so only at drives the checks.
        for (int i = 0; i < 60 && finsh() == null; i++) {
            Thread.sleep(50);
            idle(0);
        }
        RoomOperation.timerAddTime.cancel();
        assertEquals("Class ends in 3 minutes", text());
        // Traced: 175 s left shows nothing, 0 left shows "in 5 minutes", and 5 s past the end
        // shows nothing.
        assertEquals("", at(175));
        assertTrue(at(0).endsWith("in 5 minutes"));
        assertEquals("", at(-5));
        // With this property set, reaching the end also shows an overtime popup.
        room().put("haveTimeQuitClassroomShowDialog", true);
        at(0);
        PopupWindow over = shadowOf(app).getLatestPopupWindow();
        assertTrue(over.isShowing());
        // At 290 s past the end the popup counts from 10 (300 - 290), one virtual second later
        // shows 9, and at 300 s past it closes, the timer is cleared and class ends.
        assertTrue(at(-290).endsWith("10 seconds (10)"));
        idle(1);
        assertTrue(text().endsWith("(9)"));
        assertEquals("", at(-300));
        assertFalse(over.isShowing());
        assertNull(RoomOperation.timerAddTime);
        assertFalse(RoomSession.isClassBegin);
    }

    @Test
    public void backgroundNotification() {
        open("447366666", 2);
        // Binding MonitorService returns the binder of a service that was set up, so the screen's
        // connection gets a real binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MonitorService.class),
                Robolectric.setupService(MonitorService.class).onBind(null));
        // Back from photo settings, the next background is handled.
        a.mSelectImageType = 105;
        a.onActivityResult(2, RESULT_OK, new Intent().setData(Uri.parse("content://p")));
        // One full background-and-return cycle, then a second background whose effects are
        // checked.
        c.pause().stop().restart().resume();
        c.pause().stop();
        idle(0);
        // In the background the user's isInBackGround property is true, and the first notification
        // opens this screen.
        assertEquals(true, TKRoomManager.getInstance().getMySelf().getProperties().get("isInBackGround"));
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(a.getComponentName(), shadowOf(n.contentIntent).getSavedIntent().getComponent());
        c.restart().resume();
        idle(2);
        // Returning to the foreground unbinds the service connection once.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
