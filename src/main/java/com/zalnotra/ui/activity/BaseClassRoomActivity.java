/*
 * Runs the shared behaviour of a classroom screen: it keeps the title bar, tools and pages views
 * passed to its init methods and handles their clicks and toggle changes, opening dialogs and
 * popups or calling TKRoomManager. Line switching works on a synchronized list of service lines,
 * rebuilt from the room's course address list; both the line dialog and refreshRoom read it. Photo
 * and file picks go through runtime permission requests with codes 101, 102 and 103, and a grant
 * calls the same pick method again; onActivityResult then uploads the chosen image or forwards it
 * to PhotoSettingActivity. onStop starts or binds MonitorService when the room goes to the
 * background, and onResume and onDestroy undo that through the shared isBackApp, isBind and
 * monitorTime fields.
 */
package com.zalnotra.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.classroomsdk.Config;
import com.classroomsdk.fragment.WBFragment;
import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.classroomsdk.manage.RoomPubMsgToIdUtil;
import com.classroomsdk.thirdpartysource.http.RequestParams;
import com.classroomsdk.utils.PPTRemarkUtil;
import com.classroomsdk.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.course.CourseThumbnailDialog;
import com.zalnotra.entity.CheckRoomBean;
import com.zalnotra.interfaces.IBaseClassRoomView;
import com.zalnotra.interfaces.UploadPhotoPopupWindowClick;
import com.zalnotra.photoupload.PhotoSettingActivity;
import com.zalnotra.room.RoomCheck;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.toolcase.SettingPopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.toolcase.ToolsPopupWindow;
import com.zalnotra.toolcase.minimize.MinimizeToolsPopupWindow;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.MonitorService;
import com.zalnotra.tools.PhotoUtils;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.dialogFragment.AddCourseDialog;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.ui.view.PagesViewTemp;
import com.zalnotra.ui.view.TKAllActionPopupView;
import com.zalnotra.ui.view.ToolsView;
import com.zalnotra.ui.view.changenetline.OptimalNetworkDialog;
import com.zalnotra.ui.view.changenetline.ServiceBean;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.zalnotra.utils.ClassEndUtil;
import com.zalnotra.viewutils.ClassFinshPop;
import com.zalnotra.viewutils.ClassOverTipsPop;
import com.zalnotra.viewutils.EyeProtectionUtil;
import com.zalnotra.viewutils.InputWindowPop;
import com.zalnotra.viewutils.UploadPhotoPopupWindowUtils;
import com.talkcloud.room.TKRoomManager;
import com.talkcloud.room.entity.RoomConfig;
import com.talkcloud.room.entity.RoomUser;
import com.obnovex.functiondomain.Share.TkShareApi;
import com.obnovex.functiondomain.TKPluginsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base that registers itself as the click, checked-change, upload, input, remark, page
 * and tool listener of the views it is given, so those callbacks all arrive in the methods below.
 */
public abstract class BaseClassRoomActivity extends TKBaseActivity implements IBaseClassRoomView, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, UploadPhotoPopupWindowClick, InputWindowPop.InputSelectImageListener, PPTRemarkUtil.ChangePPtRemarkIF,
        PagesViewTemp.onPageViewClickLisitener, ToolsView.OnSelectedToolsListener {

    /**
     * Set by photoClickListener; a granted storage request with code 101 reopens the album only
     * while this is true.
     */
    public boolean isPhotoClick;
    /**
     * True only while the bindService call made in onStop succeeded; cleared when onResume or
     * onDestroy unbinds, or when the service disconnects.
     */
    public boolean isBind;
    private ClassOverTipsPop classOverTipsPop;
    /**
     * Guards the pause and resume pair: cameraClickListener pauses the local camera only when this
     * is false, and case 1 of onActivityResult resumes it only when this is true, so each pause is
     * matched by one resume.
     */
    public boolean isPauseLocalVideo = false;
    /**
     * Marks that a camera pick is in progress; a granted camera request with code 102 retries the
     * camera only while this is set, and the camera result clears it.
     */
    public boolean isOpenCamera = false;
    /**
     * True while the app has left for the camera or album, or once the monitor service is running;
     * onStop does not start the monitor while it is true, and onResume resets it.
     */
    public boolean isBackApp = false;
    /**
     * Cleared each time the tool case box toggles.
     */
    public boolean joinRoom = false;
    public boolean isTip;
    public boolean isShowHelpActivity;
    public ClassRoomTitleBarView titleBarView;
    public TKAllActionPopupView allActionPopupView;
    private ClassFinshPop classFinshPop;
    /**
     * lastClickTime is in milliseconds and throttles isEnableClick; monitorTime is in seconds and
     * records when onStop last launched the monitor service, for the delay chosen in onResume.
     */
    private long lastClickTime, monitorTime;
    public ToolsView toolsView;
    public PagesViewTemp pagesViewTemp;
    protected OptimalNetworkDialog optimalNetworkDialog;
    /**
     * Lines keep their order and labels across calls to getServiceList, and refreshRoom relies on
     * this index order to pick the next line in turn.
     */
    private List<ServiceBean> mServices = Collections.synchronizedList(new ArrayList<ServiceBean>());
    private View whiteBoardView;
    /**
     * Created in onStop on API 26 and later, and kept so onResume and onDestroy can unbind the
     * same connection.
     */
    private ServiceConnection stepServiceConnection;
    public CheckRoomBean.ShareBean shareBean;
    public WBFragment wbFragment;
    /**
     * True while PhotoSettingActivity is open, so onStop does not treat leaving for it as going to
     * the background; onResume clears it.
     */
    boolean isIntentPhoto = false;

    protected void setWhiteBoardView(View mView) {
        this.whiteBoardView = mView;
    }

    public View getWhiteBoardView() {
        return whiteBoardView;
    }

    @Override
    public void initToolsView(ToolsView toolsView) {
        this.toolsView = toolsView;
        this.toolsView.setOnSelectedToolsListener(this);
        // The tools keep their current state only while class has begun and the local user's role
        // is not 4; in every other case they are hidden.
        if (RoomSession.isClassBegin && TKRoomManager.getInstance().getMySelf().getRole() != 4 && TKRoomManager.getInstance().getMySelf().getRole() != 4) {
        } else {
            this.toolsView.showTools(false);
        }
    }

    @Override
    public void initPagesView(PagesViewTemp mPagesViewTemp) {
        this.pagesViewTemp = mPagesViewTemp;
        this.pagesViewTemp.setOnPageViewClickLisitener(this);
        this.pagesViewTemp.setDefaultLayout();
        // PPTRemarkUtil is a shared instance, so the most recent activity to call this receives
        // the remark callbacks.
        PPTRemarkUtil.getInstance().setActivity(this);
        PPTRemarkUtil.getInstance().setChangePPtRemarkIF(this);
    }

    @Override
    public void initTitleBarView(ClassRoomTitleBarView mTitleBarView) {
        this.titleBarView = mTitleBarView;
        titleBarView.initOnClick(this, this);
        // The refresh and line-switch buttons are set only for room types 3 and 0; for other room
        // types their visibility stays as the layout left it.
        if (RoomInfo.getInstance().getRoomType() == 3 || RoomInfo.getInstance().getRoomType() == 0) {
            // The refresh button is shown only to role 2, and only when the room allows students
            // to refresh.
            if (TKRoomManager.getInstance().getMySelf().getRole() == 2
                    && RoomControler.allowStudentFocusRefreshRoom()) {
                titleBarView.ivRefreshRoom.setVisibility(View.VISIBLE);
            } else {
                titleBarView.ivRefreshRoom.setVisibility(View.GONE);
            }
            // The line-switch button is shown when the room allows it and the local role is 2 or
            // 6; otherwise it is hidden.
            if (RoomControler.allowStudentChangeNetLine()) {
                if (TKRoomManager.getInstance().getMySelf().getRole() == 2
                        || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
                    titleBarView.ivChangeNetLine.setVisibility(View.VISIBLE);
                } else {
                    titleBarView.ivChangeNetLine.setVisibility(View.GONE);
                }
            } else {
                titleBarView.ivChangeNetLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initTitleControlView(TKAllActionPopupView.OnTKAllActionItemClickListener onTKAllActionItemClickListener) {
        // Builds a new popup on each call; the dismiss listener unchecks cb_control and re-enables
        // it 100 ms later. cb_control is disabled while the popup is open, so the delay keeps the
        // box unusable for that short time.
        allActionPopupView = new TKAllActionPopupView(this);
        allActionPopupView.setTKAllActionItemClickListener(onTKAllActionItemClickListener);
        allActionPopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleBarView.cb_control.setChecked(false);
                titleBarView.cb_control.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleBarView.cb_control.setEnabled(true);
                    }
                }, 100);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id that matches no branch is ignored.
        int id = view.getId();
        if (id == R.id.llyt_back) { // 退出
            showExitDialog();

        } else if (id == R.id.txt_class_begin) { // 上下课
            startClass();

        } else if (id == R.id.flip_camera) { // camera
            // Flipping works only while the local publish state is 2 or 3; isFrontCamera holds the
            // side last chosen and is inverted on each flip.
            if (TKRoomManager.getInstance().getMySelf().getPublishState() == 3 || TKRoomManager.getInstance().getMySelf().getPublishState() == 2) {
                if (isFrontCamera) {
                    isFrontCamera = false;
                    TKRoomManager.getInstance().selectCameraPosition(false);
                } else {
                    isFrontCamera = true;
                    TKRoomManager.getInstance().selectCameraPosition(true);
                }
            } else {
                TKToast.showToast(BaseClassRoomActivity.this, BaseClassRoomActivity.this.getString(R.string.tips_camera), Toast.LENGTH_SHORT);
            }

        }
        // 大课堂讨论组上下课
        else if (id == R.id.txt_go_big_class) {
            showGoBigClassDialog();

        } else if (id == R.id.txt_list) {
            showAssembleDialog();

        } else if (id == R.id.txt_disband) {
            showDismissDialog();

        } else if (id == R.id.iv_report_problem) {
            reportProblemDialog.show();
        } else if (id == R.id.playback_list) { //回放列表
            // Once class has begun, a studentGotoLookPlayback message carrying the user's nickname
            // goes to the getToExauditor target first; the playback screen opens whether or not
            // class has begun.
            if (RoomSession.isClassBegin) {
                JSONObject object = new JSONObject();
                try {
                    object.put("nickname", TKRoomManager.getInstance().getMySelf().getNickName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TKRoomManager.getInstance().pubMsg("studentGotoLookPlayback", "studentGotoLookPlayback",
                        RoomPubMsgToIdUtil.getInstance().getToExauditor(), object.toString(), false,
                        null, null);
            }
            Intent intent = new Intent(this, LivePlayBackActivity.class);
            intent.putExtra("formActivity", "largeClassRoomActivity");
            // Passes the share data and the current eye protection state, so the playback screen
            // starts with the same settings.
            intent.putExtra("shareBean", shareBean);
            intent.putExtra("isEye", titleBarView.eye_protection.isChecked());
            startActivityForResult(intent, 101);
        } else if (id == R.id.ll_action_bar_item_notice) {
            onClickNotice();
        } else if (id == R.id.tk_img_change_net_line) {
            AliYunBuryingPoint.BuryingPointEvent("android_menu_010");

            // The dialog is created once and reused; its callback switches line only when the
            // chosen entry has a non-empty service name.
            if (optimalNetworkDialog == null) {
                optimalNetworkDialog = new OptimalNetworkDialog();
                optimalNetworkDialog.setCallBack(bean -> {
                    if (!TextUtils.isEmpty(bean.serviceName)) {
                        switchServiceName(bean.serviceName);
                    }
                });
            }
            // The line list is refreshed before each show so the dialog sees the room's current
            // lines, and the server name lets it mark the line in use.
            getServiceList();
            String serverName = TKRoomManager.getInstance().getMySelf().getServerName();
            optimalNetworkDialog.setData(mServices, serverName);
            optimalNetworkDialog.showDialog(getSupportFragmentManager(), null, CourseThumbnailDialog.class.getName());
        } else if (id == R.id.tk_img_refresh_room) {
            AliYunBuryingPoint.BuryingPointEvent("android_menu_011");

            // Accepts at most one refresh per 5 seconds; a rejected tap shows a toast and leaves
            // the timer as it was.
            if (isEnableClick(5)) {
                refreshRoom();
            } else {
                TKToast.showToast(this, getString(R.string.tk_please_try_again_later));
            }
        }
    }

    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        // Saves the minimized tools' state before the tool case data is cleared, so it can be
        // brought back after reconnecting.
        MinimizeToolsPopupWindow.getInstance().saveReconnectStatus();
        ToolCaseMgr.getInstance().cleanData(true);
    }

    /**
     * Returns true when more than the given seconds have passed since the last accepted click,
     * e.g. 5 means 5000 ms. Rejected clicks do not move the window. lastClickTime starts at 0, so
     * the first click always passes.
     */
    private boolean isEnableClick(int seconds) {
        boolean isClick = (System.currentTimeMillis() - lastClickTime) > seconds * 1000;
        if (isClick) {
            lastClickTime = System.currentTimeMillis();
        }
        return isClick;
    }
    /**
     * Keeps mServices in step with the course address list without relabelling lines it already
     * has. On the first fill every line gets a label; after that, lines no longer listed are
     * dropped, lines still listed are removed from courserList as they are matched, and whatever
     * is left in courserList is appended as new. A null or empty course list leaves mServices
     * unchanged.
     */
    protected void getServiceList() {
        List<RoomConfig.CourseAddress> courserList = TKRoomManager.getInstance().getCourserList();
        if (courserList != null && courserList.size() > 0) {
            if (mServices.isEmpty()) {
                for (int i = 0; i < courserList.size(); i++) {
                    ServiceBean bean = new ServiceBean();
                    bean.serviceName = courserList.get(i).getName();
                    // The label counts from 1 by position, e.g. lines A, B, C get the labels for
                    // 1, 2 and 3.
                    bean.stringRes = getString(R.string.tk_line, i + 1);
                    mServices.add(bean);
                }
            } else {
                // Example: mServices holds [A, B, C] and the room now lists [A, C]. A matches and
                // is taken out of courserList, B finds no match and is removed, and C matches.
                // courserList ends empty, so nothing is appended.
                for (int j = 0; j < mServices.size(); j++) {
                    boolean hasLine = false;
                    for (int i = 0; i < courserList.size(); i++) {
                        if (mServices.get(j).serviceName.equals(courserList.get(i).getName())) {
                            // Removing the matched entry means only unmatched, new lines remain
                            // after the loop; the break is needed because index i no longer points
                            // at the same element after the removal.
                            courserList.remove(i);
                            hasLine = true;
                            break;
                        }
                    }
                    if (!hasLine) {
                        //原来的线路不在列表中
                        mServices.remove(j);
                        // Steps back so the element that shifted into slot j after the removal is
                        // still checked.
                        j--;
                    }
                }
                //剩下新增线路
                if (!courserList.isEmpty()) {
                    for (int i = 0; i < courserList.size(); i++) {
                        ServiceBean bean = new ServiceBean();
                        bean.serviceName = courserList.get(i).getName();
                        // Numbering continues after the kept lines, e.g. kept [A] plus new lines
                        // C, D gives C the label for 1 + 1 = 2 and D 2 + 1 = 3.
                        bean.stringRes = getString(R.string.tk_line, mServices.size() + 1);
                        mServices.add(bean);
                    }
                }
            }

        }
    }

    private void switchServiceName(String serviceName) {
        // Shows the loading state before the switch and reloads the whiteboard course afterwards
        // when a whiteboard fragment has been set.
        showRefreshRoomLoading();
        TKRoomManager.getInstance().switchService(serviceName);
        if (wbFragment != null) {
            wbFragment.refreshCourse();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatches on the toggled box's id; whatever the branch, the soft keyboard is hidden at
        // the end.
        int id = buttonView.getId();
        if (id == R.id.cb_file_person_media_list) { // 课件
            if (isChecked) {
                // The box stays disabled while the course dialog is open, and an open tool case is
                // closed first so the two do not overlap.
                titleBarView.cb_file_person_media_list.setEnabled(false);
                if (ClassRoomTitleBarView.cb_tool_case.isChecked()) {
                    ClassRoomTitleBarView.cb_tool_case.setChecked(false);
                }
                onClickFileList();

                CourseDialog.getInstance().show(getSupportFragmentManager(), CourseDialog.class.getName());

            } else {
                // 先判断dialog是否显示，然后再关闭
                if (CourseDialog.getInstance().getDialog() != null && CourseDialog.getInstance().getDialog().isShowing()) {
                    CourseDialog.getInstance().dismiss();
                }
            }

        } else if (id == R.id.cb_member_list) {
            if (isChecked) {
                if (ClassRoomTitleBarView.cb_tool_case.isChecked()) {
                    ClassRoomTitleBarView.cb_tool_case.setChecked(false);
                }
                // The box is disabled while the member list is shown; onClickMemberList runs for
                // both the checked and unchecked states.
                titleBarView.cb_member_list.setEnabled(false);
            } else {
                memberListPopupWindowUtils.dismissPopupWindow();
            }
            onClickMemberList(isChecked);
        } else if (id == R.id.cb_tool_case) {
            joinRoom = false;
            if (isChecked) {
                // The box is disabled while the tools popup is open. The popup's dismiss listener
                // unchecks it and re-enables it 100 ms later, the same pattern as cb_control.
                ClassRoomTitleBarView.cb_tool_case.setEnabled(false);
                ToolsPopupWindow.getInstance().showPopupWindow(buttonView, titleBarView.re_top_right, mLayoutState);
                ToolsPopupWindow.getInstance().getToolsPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ClassRoomTitleBarView.cb_tool_case.setChecked(false);
                        ClassRoomTitleBarView.cb_tool_case.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ClassRoomTitleBarView.cb_tool_case.setEnabled(true);
                            }
                        }, 100);
                    }
                });
            } else {
                ToolsPopupWindow.getInstance().dismiss();
            }
            onClickToolCase(isChecked);

        } else if (id == R.id.cb_setting) {
            // The subclass hook runs first and gets both states; the settings popup is closed here
            // only on uncheck.
            onClickSetting(buttonView, isChecked);
            if (!isChecked) {
                SettingPopupWindow.getInstance().dissmis();
            }
        } else if (id == R.id.cb_choose_photo) { // 选择文件
            if (isChecked) {
                UploadPhotoPopupWindowUtils.getInstance().showPopupWindow(this, titleBarView.cb_choose_photo, this);
            } else {
                UploadPhotoPopupWindowUtils.getInstance().setDismiss();
            }
            // onClickUploadFile runs for both states, after the upload popup has been shown or
            // dismissed.
            onClickUploadFile(isChecked);

        } else if (id == R.id.cb_control) {
            if (isChecked) {
                AliYunBuryingPoint.BuryingPointEvent("android_menu_004");
                ClassRoomTitleBarView.cb_control.setEnabled(false);
                // Before class begins the box is rolled back at once and a toast explains it
                // cannot be used; after that, the popup opens with the box disabled until the
                // popup is dismissed.
                if (RoomSession.isClassBegin) {
                    allActionPopupView.show(ClassRoomTitleBarView.cb_control);
                } else {
                    ClassRoomTitleBarView.cb_control.setChecked(false);
                    ClassRoomTitleBarView.cb_control.setEnabled(true);
                    TKToast.customToast(this, getResources().getString(R.string.control_can_not_use));
                }
            } else {
                if (allActionPopupView != null) {
                    allActionPopupView.dismiss();
                }
            }
        } else if (id == R.id.cb_speed_mode) {
            onClickSpeedMode(isChecked);
        } else if (id == R.id.eye_protection) {
            // From API 23 the overlay window needs the draw-over-apps permission. Without it the
            // box is unchecked and a dialog asks for it, and case 100 in onActivityResult checks
            // the box again on RESULT_OK.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    titleBarView.eye_protection.setChecked(false);
                    EyeProtectionUtil.showDialog(this);
                } else {
                    EyeProtectionUtil.openSuspensionWindow(this, isChecked);
                }
            } else {
                EyeProtectionUtil.openSuspensionWindow(this, isChecked);
            }
        } else if (id == R.id.share) {
            // Share opens only on check and only when share data exists; the callback unchecks the
            // box once the share view is dismissed.
            if (isChecked && shareBean != null)
                TKPluginsManager.getInstance().getShareApi().onShare(this, shareBean.getShare_link(), shareBean.getShare_title()
                        , shareBean.getShare_pic(), shareBean.getShare_description(), new TkShareApi.CallBack() {
                    @Override
                    public void dismiss() {
                        titleBarView.share.setChecked(false);
                    }
                });
        }
        KeyBoardUtil.hideInputMethod(this);
    }

    /**
     * Moves to the line after the current server in list order, wrapping at the end; a server not
     * found in the list gives the first line. Example with lines [A, B, C]: current B gives C,
     * current C gives A, and an unknown current server gives A. An empty list returns without
     * switching.
     */
    private void refreshRoom() {
        getServiceList();
        if (mServices.isEmpty()) {
            return;
        }
        String serverName = TKRoomManager.getInstance().getMySelf().getServerName();
        String serviceName = mServices.get(0).serviceName;
        for (int i = 0; i < mServices.size(); i++) {
            if (mServices.get(i).serviceName.equals(serverName)) {
                if (i + 1 < mServices.size()) {
                    serviceName = mServices.get(i + 1).serviceName;
                } else {
                    serviceName = mServices.get(0).serviceName;
                }
                break;
            }
        }
        if (!TextUtils.isEmpty(serviceName)) {
            switchServiceName(serviceName);
        }
    }

    /**
     * 解散全部学生
     */
    public void showDismissDialog() {

        Tools.showDialog(this, R.string.remind, this.getString(R.string.dismiss_all_students),
                new Tools.OnDialogClick() {
                    @Override
                    public void dialog_ok(Dialog dialog) {
                        // msgType 0 sent with the parent room's serial.
                        sendBigClassroomMsg(0, RoomInfo.getInstance().parentSerial, false);
                        dialog.dismiss();
                    }
                });

    }



    /**
     * 集合全部学生
     */
    public void showAssembleDialog() {

        Tools.showDialog(this, R.string.remind, this.getString(R.string.assemble_all_students),
                new Tools.OnDialogClick() {
                    @Override
                    public void dialog_ok(Dialog dialog) {
                        // msgType 1 sent with the parent room's serial.
                        sendBigClassroomMsg(1, RoomInfo.getInstance().parentSerial, false);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 让学生去上大课讨论组
     */
    public void showGoBigClassDialog() {
        Tools.showDialog(this, R.string.remind, this.getString(R.string.assemble_students),
                new Tools.OnDialogClick() {
                    @Override
                    public void dialog_ok(Dialog dialog) {
                        // msgType 1 with isGoBig set, so the request names both this room and the
                        // parent room instead of a single serial.
                        sendBigClassroomMsg(1, RoomInfo.getInstance().parentSerial, true);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 集合或者解散大课堂讨论组
     *
     * @param msgType 0 为解散。1 为集合。
     * @param serial  房间号
     */
    public void sendBigClassroomMsg(int msgType, String serial, boolean isGoBig) {

        // The endpoint is built from the configured request prefix and RoomVariable.host, with
        // port 443 fixed.
        String sendbigclass = Config.REQUEST_HEADERS + RoomVariable.host + ":443/ClientAPI/sendBigClassroomMsg";

        RequestParams requestParams = new RequestParams();

        try {
            requestParams.put("msgType", msgType);
            // When isGoBig is set the serial argument is ignored: isAppoint 1 is sent, and
            // appointSerial lists the current room's serial followed by the parent serial.
            if (isGoBig) {
                List<String> appointList = new ArrayList<>();
                appointList.add(RoomInfo.getInstance().getSerial());
                appointList.add(RoomInfo.getInstance().parentSerial);
                requestParams.put("isAppoint", 1);
                requestParams.put("appointSerial", appointList);
            } else {
                requestParams.put("serial", serial);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelp.getInstance().post(sendbigclass, requestParams, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                try {
                    // A response without an integer result field only prints the stack trace.
                    response.getInt("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject errorResponse) {
                // Any failure status shows the same short toast, whatever the error.
                TKToast.showToast(getApplicationContext(), "failure");
            }

        });
    }

    private void startClass() {
        // While class is running, the remind dialog appears when reminders are enabled and the end
        // time has not yet been reached (distance above 0); otherwise the dismiss dialog appears.
        if (RoomSession.isClassBegin) {
            if (RoomControler.isRemindClassEnd() && ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) > 0) {
                showRemindClassEndDialog();

            } else {
                // 小班、大班下课提示
                showClassDissMissDialog();
            }
        } else {
            // 开始上课
            // 上课时关闭工具箱弹窗
            ToolCaseMgr.getInstance().closePopupWindowWithClassBegin();

            // Starting goes through RoomOperation.getSystemTime instead of calling startClass
            // directly when the room allows staying on after class; the subclass hook
            // onClickStartClass runs in both cases.
            if (RoomControler.haveTimeQuitClassroomAfterClass()) {
                RoomOperation.getInstance().getSystemTime(this);
            } else {
                RoomOperation.getInstance().startClass();
            }
            onClickStartClass();
        }
    }

    //拍照
    @Override
    public void cameraClickListener() {
        // Type 105 marks a camera shot that should go to PhotoSettingActivity; onActivityResult
        // checks this value.
        cameraClickListener(105);
    }

    //选择相册
    @Override
    public void photosClickListener(int photo) {
        photoClickListener(photo);
    }

    /**
     * Stores the pick type before anything else, so the permission retry and the result handler
     * can read it. If PhotoUtils.cameraIsCanUse returns 2 the camera opens and the local camera is
     * paused once; isBackApp is set so onStop does not start the monitor service. For any other
     * value, camera and storage permission are requested with code 102, and a full grant calls
     * this method again.
     */
    public void cameraClickListener(int photo) {
        isOpenCamera = true;
        mSelectImageType = photo;
        if (PhotoUtils.cameraIsCanUse(this) == 2) {
            PhotoUtils.openCamera(this);
            if (!isPauseLocalVideo) {
                TKRoomManager.getInstance().pauseLocalCamera();
                isPauseLocalVideo = !isPauseLocalVideo;
            }
            isBackApp = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 102);
        }
    }

    //选择文件
    public void chooseClickFile() {
        // Opens a picker for any openable file with request code 1001 once storage permission is
        // granted; otherwise the request uses code 103, and a grant calls this method again.
        if (fileChooseCanUse(this) == 1) {
            // 选择文件
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 1001);
        } else {
            // 申请存储权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
        }
    }

    /**
     * Returns 1 when write storage permission is granted and 0 otherwise.
     */
    public static int fileChooseCanUse(Activity mActivity) {
        int state = 0;
        int permissionState = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            state = 1;
        }
        return state;
    }

    @Override
    public void photoClickListener(int photo) {
        // Stores the type and marks a photo pick so a later storage grant with code 101 can resume
        // it.
        mSelectImageType = photo;
        isPhotoClick = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 权限检查
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        } else {
            isBackApp = true;
            PhotoUtils.openAlbum(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 101 expects exactly one result. A denial resets the pick type to 0 and shows the
        // storage prompt; a grant reopens the album only if the pick came from photoClickListener.
        if (requestCode == 101) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) {// 文件读写权限
                mSelectImageType = 0;
                RoomCheck.getInstance().checkStorage(BaseClassRoomActivity.this);

            } else if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && isPhotoClick) {
                photoClickListener(mSelectImageType);
            }

        }
        if (requestCode == 102) {
            // Code 102 needs both permissions granted. Any other outcome, such as one denial or an
            // empty result array, resets the pick type and shows the camera prompt.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (isOpenCamera) {
                    cameraClickListener(mSelectImageType);
                }
            } else { // 相机权限
                mSelectImageType = 0;
                RoomCheck.getInstance().checkCamera(BaseClassRoomActivity.this);
            }
        }
        // For code 103 only a grant is handled, by retrying the file picker; a denial does nothing
        // here.
        if (requestCode == 103 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            chooseClickFile();
        }
    }

    public void showExitDialog() {
        Tools.showDialog(this, R.string.remind, this.getString(R.string.logouts),
                new Tools.OnDialogClick() {
                    @Override
                    public void dialog_ok(Dialog dialog) {
                        // The subclass hook and the leave log run before leaveRoom. The SDK is
                        // destroyed and the activity finished at once only if RoomSession.isInRoom
                        // is already false; otherwise the activity stays open here.
                        onClickExitActivity();
                        TKLog.uploadLogWithLeaveRoom("type=tk_leave_room_click&message=BaseClassRoomActivity.showExitDialog");
                        TKRoomManager.getInstance().leaveRoom();
                        dialog.dismiss();
                        if (!RoomSession.isInRoom) {
                            TKRoomManager.getInstance().destroy();
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same exit confirmation instead of closing the screen.
        showExitDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request codes 1 and 2 carry picked images, 3 and 4 come back from PhotoSettingActivity,
        // 100 is the overlay permission screen and 1001 is the file picker; other codes are
        // ignored here.
        switch (requestCode) {
            case 1:
                // Resumes the local camera paused in cameraClickListener, whatever the result.
                if (isPauseLocalVideo) {
                    TKRoomManager.getInstance().resumeLocalCamera();
                    isPauseLocalVideo = !isPauseLocalVideo;
                }
                isOpenCamera = false;
                if (resultCode == RESULT_OK) {
                    // A camera shot of type 105 goes to PhotoSettingActivity with code 3; when the
                    // result intent is null the URI falls back to PhotoUtils.imageUri, and a null
                    // URI opens nothing.
                    if (mSelectImageType == 105) {
                        // 拍照上传
                        intentToPhotoSetting(intent != null ? intent.getData() : PhotoUtils.imageUri, 3);
                    } else {
                        PhotoUtils.uploadCaremaImage(this, requestCode, intent);
                        // For type 102 the add-course dialog is closed after the upload when class
                        // has not begun or the local role is not 2.
                        if (mSelectImageType == 102 &&
                                (!RoomSession.isClassBegin || TKRoomManager.getInstance().getMySelf().getRole() != 2)) {
                            if (AddCourseDialog.getInstance().getDialog() != null && AddCourseDialog.getInstance().getDialog().isShowing()) {
                                AddCourseDialog.getInstance().getDialog().dismiss();
                            }
                        }
                    }
                } else {
                    // Any result other than RESULT_OK goes to cameraLostResume.
                    cameraLostResume();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    if (mSelectImageType == 101) {// 相册上传文件
                        // Album uploads of type 101 are skipped when the user's disablechat
                        // property is true; a value of the wrong type is caught and treated as
                        // false.
                        RoomUser mySelf = TKRoomManager.getInstance().getMySelf();
                        boolean disablechat = false;
                        if (mySelf.getProperties().containsKey("disablechat")) {
                            try {
                                disablechat = Tools.isTure(mySelf.getProperties().get("disablechat"));
                            } catch (ClassCastException e) {
                            }
                        }
                        if (!disablechat) {
                            if (mInputWindowPop != null) {
                                mInputWindowPop.dismissPopupWindow();
                                mInputWindowPop.dismissInputPopupWindow();
                            }
                            // 相册上传
                            PhotoUtils.uploadAlbumImage(this, intent, mSelectImageType);
                        }
                    } else if (mSelectImageType == 105) {
                        // An album pick of type 105 goes to PhotoSettingActivity with code 4, so
                        // cancelling there reopens the album.
                        intentToPhotoSetting(intent.getData(), 4);
                    } else {
                        PhotoUtils.uploadAlbumImage(this, intent, mSelectImageType);
                        if (mSelectImageType == 102 &&
                                (!RoomSession.isClassBegin || TKRoomManager.getInstance().getMySelf().getRole() != 2)) {
                            if (AddCourseDialog.getInstance().getDialog() != null && AddCourseDialog.getInstance().getDialog().isShowing()) {
                                AddCourseDialog.getInstance().getDialog().dismiss();
                            }
                            // 显示课件选择
                            if (com.classroomsdk.common.RoomControler.isHiddenPageFlipButton()
                                    || !com.classroomsdk.common.RoomControler.isAllowedFlipButton()) {
                                return;
                            }
                            titleBarView.eye_protection.postDelayed(() -> CourseDialog.getInstance().show(getSupportFragmentManager(), CourseDialog.class.getName()), 300);

                        }
                    }
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    // Returning from the overlay permission screen with RESULT_OK checks the eye
                    // protection box.
                    titleBarView.eye_protection.setChecked(true);
                }
                break;
            case 1001:
                // The file result is uploaded whenever an intent comes back, without checking
                // resultCode.
                if (intent != null) {
                    PhotoUtils.uploadCaremaImage(this, requestCode, intent);
                }
                break;
            case 4:
                // Cancelling PhotoSettingActivity opens the album again so the user can pick
                // another image; any other result goes to cameraLostResume. Case 3 does the same
                // for the camera.
                if (resultCode == RESULT_CANCELED) {
                    PhotoUtils.openAlbum(this);
                } else {
                    cameraLostResume();
                }
                break;
            case 3:
                if (resultCode == RESULT_CANCELED) {
                    PhotoUtils.openCamera(this);
                } else {
                    cameraLostResume();
                }
                break;
        }
    }

    private void intentToPhotoSetting(Uri uri, int requestCode) {
        if (uri == null) {
            return;
        }
        // Set before starting the activity so the onStop that follows does not mark the room as in
        // the background.
        isIntentPhoto = true;
        Intent intent = new Intent(this, PhotoSettingActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Runs only for role 0, while class is running, in rooms that allow staying on after class.
     * Each prompt matches one exact distance to the end time, in seconds judging by the delay
     * minutes being multiplied by 60, so a prompt fires only on a call that lands exactly on that
     * value.
     */
    public void classEndTimeUpdate(View view) {
        try {
            TKLog.i("classEndTime", "delayOverTime:" + RoomInfo.getInstance().getDelayOverMin());

            if (RoomControler.haveTimeQuitClassroomAfterClass() && RoomSession.isClassBegin
                    && TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                // In dialog mode the class-over popup appears at distance 0. Otherwise a bubble at
                // 0 shows the delay message, and the bubble is hidden at -5.
                if (RoomControler.haveTimeQuitClassroomShowDialog()) {
                    if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == 0) {
                        if (classOverTipsPop == null) {
                            classOverTipsPop = new ClassOverTipsPop(this);
                        }
                        classOverTipsPop.showDownPopwindow(view, true, "0");
                        TKLog.i("classEndTime", "弹窗 距离下课0分钟展示弹窗");
                    }
                } else {
                    if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == 0) {
                        TKLog.i("classEndTime", "不弹窗 气泡提示 已到下课时间，延迟时间后自动结束");
                        if (classFinshPop == null) {
                            classFinshPop = new ClassFinshPop();
                        }
                        classFinshPop.setData(this, titleBarView.txt_class_begin, getString(R.string.class_5minutes_finsh, RoomInfo.getInstance().getDelayOverMin()));
                        classFinshPop.showDownPopwindow();
                    } else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == -5) {
                        TKLog.i("classEndTime", "气泡提示5秒消失");
                        if (classFinshPop != null)
                            classFinshPop.dismissDownPopwindow();
                    }
                }


                // At 180 seconds before the end a bubble warns of the coming end, and at 175 it is
                // hidden, leaving it up for 5 seconds.
                if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == 180) {
                    TKLog.i("classEndTime", "距离下课3分钟提示");
                    if (classFinshPop == null) {
                        classFinshPop = new ClassFinshPop();
                    }
                    classFinshPop.setData(this, titleBarView.txt_class_begin, getString(R.string.end_class_time));
                    classFinshPop.showDownPopwindow();
                } else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == 175) {
                    TKLog.i("classEndTime", "提示5秒消失");
                    if (classFinshPop != null)
                        classFinshPop.dismissDownPopwindow();
                } else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == -(RoomInfo.getInstance().getDelayOverMin() * 60 - 10)) {

                    if (classFinshPop == null) {
                        classFinshPop = new ClassFinshPop();
                    }
                    classFinshPop.setData(this, titleBarView.txt_class_begin, getString(R.string.class_10seconds_finsh));
                    classFinshPop.showDownPopwindow(11);
                    TKLog.i("classEndTime", "提示延迟时间最后10秒倒计时");
                } else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == -(RoomInfo.getInstance().getDelayOverMin() * 60)) {
                    if (classOverTipsPop != null) {
                        classOverTipsPop.dismissDownPopwindow();
                    }
                    if (classFinshPop != null) {
                        classFinshPop.dismissDownPopwindow();
                    }
                    if (RoomOperation.timerAddTime != null) {
                        RoomOperation.timerAddTime.cancel();
                        RoomOperation.timerAddTime = null;
                    }
                    TKLog.i("classEndTime", "延迟下课时间到了发送下课信令");
                    TKRoomManager.getInstance().delMsg("ClassBegin", "ClassBegin", "__all", new JSONObject().put("recordchat", true).toString());
                    RoomClient.getInstance().onClassDismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Stops the monitor service when returning from the background, or unbinds one not yet
        // connected. The service is unbound on API 26+ and stopped on older APIs, matching how
        // onStop started it.
        if (isBackApp || isBind) {
            // Both times are in seconds. Example: the monitor started at 100 and the app resumes
            // at 103, so the stop waits 2000 ms; a resume at 110 runs it at once.
            long now = System.currentTimeMillis() / 1000;
            titleBarView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        if (stepServiceConnection != null && isBind) {
                            // unbindService throws IllegalArgumentException for a connection that
                            // is not bound; the finally clears isBind either way.
                            try {
                                unbindService(stepServiceConnection);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } finally {
                                isBind = false;
                            }
                        }
                    } else {
                        Intent intent = new Intent(BaseClassRoomActivity.this, MonitorService.class);
                        stopService(intent);
                    }
                }
            }, (now - monitorTime) > 5 ? 0 : 2000);
        }
        // Reset on every resume so the next onStop decides afresh whether to start the monitor.
        isBackApp = false;
        isIntentPhoto = false;
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy while the bind is still recorded, so the service
        // connection does not outlive the activity.
        if (isBind) {
            unbindService(stepServiceConnection);
            isBind = false;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Acts only on a real trip to the background: not while finishing, not while
        // PhotoSettingActivity is open, and only while in the room.
        if (!isFinishing() && !isIntentPhoto && RoomSession.isInRoom) {
            TKRoomManager.getInstance().setInBackGround(true);
            // The monitor is not started when the app left for the camera or album, or while the
            // help screen is shown.
            if (!isBackApp && !isShowHelpActivity) {
                final Intent mMonitorService = new Intent(BaseClassRoomActivity.this, MonitorService.class);
                mMonitorService.putExtra("ClassName", this.getClass().getName());
                monitorTime = System.currentTimeMillis() / 1000;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // On API 26 and later the service is bound, and isBackApp is set only once it
                    // connects; on older versions it is started directly and isBackApp is set at
                    // once. onResume stops it the matching way.
                    stepServiceConnection = new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            ((MonitorService.LocalBinder) service).
                                    onNotify(mMonitorService, BaseClassRoomActivity.this);
                            isBackApp = true;
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                            isBind = false;
                        }
                    };
                    isBind = bindService(mMonitorService, stepServiceConnection, Context.BIND_AUTO_CREATE);
                } else {
                    isBackApp = true;
                    startService(mMonitorService);
                }
            }

            // Only roles 2 and 0 publish isInBackGround true to everyone; the null check covers a
            // local user that does not exist yet.
            if (TKRoomManager.getInstance().getMySelf() != null && (TKRoomManager.getInstance().getMySelf().getRole() == 2
                    || TKRoomManager.getInstance().getMySelf().getRole() == 0)) {
                isBackGround = true;
                TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(),
                        RoomPubMsgToIdUtil.getInstance().getToAll(), "isInBackGround", true);
            }
            // Closes open popups before the activity stops.
            hidePopupWindow(false);
        }
        super.onStop();
    }
}
