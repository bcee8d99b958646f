package com.zalnotra.ui.activity;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.talkcloud.room.TKRoomManager;
import com.talkcloud.room.TKRoomManagerObserver;
import com.zalnotra.R;
import com.zalnotra.photoupload.PhotoSettingActivity;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.MonitorService;
import com.zalnotra.viewutils.ClassFinshPop;
import com.zalnotra.viewutils.ClassOverTipsPop;
import com.zalnotra.viewutils.UploadPhotoPopupWindowUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreenDialogsTest {
    private ActivityController<LargeClassRoomActivity> controller;
    private LargeClassRoomActivity activity;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> messages = new ArrayList<>();
    private final TKRoomManagerObserver observer = new TKRoomManagerObserver() {
        @Override
        public void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromID) {
            messages.add("pub " + name);
        }

        @Override
        public void onRemoteDelMsg(String id, String name, long ts, Object data, boolean inList, String fromID) {
            messages.add("del " + name);
        }
    };

    private void open(String serial, int role) {
        assertEquals(0, TKRoomManager.getInstance().joinRoom(Map.of("serial", serial, "nickname", "Ann", "userrole", role)));
        RoomSession.isInRoom = true; // RoomClient's part when the program joins
        TKRoomManager.getInstance().addRoomObserver(observer);
        controller = Robolectric.buildActivity(LargeClassRoomActivity.class).setup();
        activity = controller.get();
        idle(0);
    }

    @After
    public void leave() {
        TKRoomManager.getInstance().removeRoomObserver(observer);
        controller.destroy();
        TKRoomManager.getInstance().leaveRoom();
        idle(0);
        RoomSession.isInRoom = RoomSession.isClassBegin = false;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static JSONObject room() {
        return TKRoomManager.getInstance().getRoomProperties();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playbackListDuringClass() {
        open("447366666", 2);
        RoomSession.isClassBegin = true;
        activity.titleBarView.playback_list.performClick();
        idle(0);
        assertEquals(LivePlayBackActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("[pub studentGotoLookPlayback]", messages.toString());
    }

    private String lines() {
        activity.titleBarView.ivChangeNetLine.performClick();
        idle(0);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            labels.append(i == list.getCheckedItemPosition() ? "*" : "").append(list.getItemAtPosition(i)).append(' ');
        }
        return labels.toString();
    }

    private String refresh() {
        activity.titleBarView.ivRefreshRoom.performClick();
        idle(0);
        return TKRoomManager.getInstance().getMySelf().getServerName();
    }

    // The 5-second limit reads the wall clock, which Robolectric does not fake.
    private void sixSecondsLater() {
        long last = ReflectionHelpers.getField(activity, "lastClickTime");
        ReflectionHelpers.setField(activity, "lastClickTime", last - 6000);
    }

    @Test
    public void changeLineAndRefreshRoom() throws Exception {
        open("447366667", 2);
        assertEquals("*Line 1 Line 2 Line 3 ", lines());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle(0);
        assertEquals("line-south", refresh());
        assertEquals("line-south", refresh());
        assertEquals("Please try again later", ShadowToast.getTextOfLatestToast());
        sixSecondsLater();
        assertEquals("line-east", refresh());
        // Kept line-east keeps its label, the others go, new lines number on from it.
        room().put("lines", new JSONArray("[\"line-a\",\"line-east\",\"line-b\"]"));
        assertEquals("*Line 1 Line 2 Line 3 ", lines());
    }

    private void choose(int id) {
        activity.titleBarView.cb_choose_photo.setChecked(true);
        UploadPhotoPopupWindowUtils.getInstance().popupWindow.getContentView().findViewById(id).performClick();
        assertFalse(activity.titleBarView.cb_choose_photo.isChecked());
    }

    private void permission(int requestCode, int... results) {
        activity.onRequestPermissionsResult(requestCode, new String[results.length], results);
    }

    @Test
    public void cameraAlbumFilePermissionsAndResults() {
        open("447366666", 2);
        choose(R.id.tv_camera);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permission(102, PERMISSION_GRANTED, PERMISSION_GRANTED);
        Intent camera = started();
        // The picture goes to photo settings (3); cancel there reopens the camera.
        activity.onActivityResult(1, RESULT_OK, null);
        Intent setting = started();
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), setting.getData()); // the camera's picture
        PhotoSettingActivity photo = Robolectric.buildActivity(PhotoSettingActivity.class, setting).setup().get();
        photo.findViewById(R.id.btn_cancel).performClick();
        assertEquals(RESULT_CANCELED, shadowOf(photo).getResultCode());
        activity.onActivityResult(3, RESULT_CANCELED, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started().getAction());
        permission(102, PERMISSION_GRANTED, PERMISSION_DENIED);
        assertEquals(0, activity.mSelectImageType);

        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(R.id.tv_album);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permission(101, PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_PICK, started().getAction());
        permission(101, PERMISSION_DENIED);
        assertEquals(0, activity.mSelectImageType);
        // Type 105's album pick goes to photo settings (4); cancel there reopens the album.
        activity.mSelectImageType = 105;
        activity.onActivityResult(2, RESULT_OK, new Intent().setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        assertEquals(PhotoSettingActivity.class.getName(), started().getComponent().getClassName());
        activity.onActivityResult(4, RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_PICK, started().getAction());
        permission(103, PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_GET_CONTENT, started().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        activity.onActivityResult(100, RESULT_OK, null);
        assertTrue(activity.titleBarView.eye_protection.isChecked());
        activity.titleBarView.eye_protection.setChecked(false);
    }

    private String at(long secondsLeft) {
        RoomOperation.serviceTime = room().optLong("endtime") - secondsLeft;
        activity.classEndTimeUpdate(activity.titleBarView);
        idle(0);
        ClassFinshPop finsh = ReflectionHelpers.getField(activity, "classFinshPop");
        return finsh.popupWindow.isShowing() ? finsh.tv_finsh.getText().toString() : "hidden";
    }

    @Test
    public void classEndCountdown() throws Exception {
        open("447366667", 0);
        activity.titleBarView.txt_class_begin.performClick();
        idle(0);
        RoomOperation.serviceTime = room().getLong("endtime") - 181;
        // The one-second timer reaches 180 s before the end: the 3-minute bubble.
        for (int i = 0; i < 60 && ReflectionHelpers.getField(activity, "classFinshPop") == null; i++) {
            Thread.sleep(50);
            idle(0);
        }
        RoomOperation.timerAddTime.cancel();
        ClassFinshPop finsh = ReflectionHelpers.getField(activity, "classFinshPop");
        assertEquals("Class ends in 3 minutes", finsh.tv_finsh.getText().toString());
        assertEquals("hidden", at(175));
        assertEquals("Class time is up; the class ends automatically in 5 minutes", at(0));
        assertEquals("hidden", at(-5));
        room().put("haveTimeQuitClassroomShowDialog", true);
        at(0);
        ClassOverTipsPop over = ReflectionHelpers.getField(activity, "classOverTipsPop");
        assertTrue(over.popupWindow.isShowing());
        assertEquals("The class ends in 10 seconds (10)", at(-290));
        idle(1);
        assertEquals("The class ends in 10 seconds (9)", finsh.tv_finsh.getText().toString());
        messages.clear();
        assertEquals("hidden", at(-300));
        assertFalse(over.popupWindow.isShowing());
        assertNull(RoomOperation.timerAddTime);
        assertEquals("[del ClassBegin]", messages.toString());
    }

    @Test
    public void backgroundNotificationBringsTheClassBack() {
        open("447366666", 2);
        MonitorService service = Robolectric.setupService(MonitorService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MonitorService.class), service.onBind(null));
        controller.pause().stop();
        idle(0);
        assertEquals(true, TKRoomManager.getInstance().getMySelf().getProperties().get("isInBackGround"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Intent back = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(activity.getComponentName(), back.getComponent());
        controller.restart().resume();
        idle(2);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertFalse(activity.isBind);
    }
}
