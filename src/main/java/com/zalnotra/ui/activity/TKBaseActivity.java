/*
 * Base activity for the classroom screens. It holds shared flags such as speed mode and layout
 * state, builds the member list helper and the report-problem dialog in onCreate, and offers the
 * title bar's click hooks, many of them empty for subclasses to override. On resume it tells the
 * room manager the app is in the foreground and, if it had been flagged as in the background,
 * publishes isInBackGround false to all. Both end-of-class dialogs share one builder whose OK
 * deletes the ClassBegin message and dismisses the class.
 */
package com.zalnotra.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.classroomsdk.manage.RoomPubMsgToIdUtil;
import com.classroomsdk.utils.TKLog;
import com.talkcloud.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.room.RoomClient;
import com.zalnotra.toolcase.SettingPopupWindow;
import com.zalnotra.toolcase.ToolsPopupWindow;
import com.zalnotra.tools.Tools;
import com.zalnotra.viewutils.InputWindowPop;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;

/**
 * Base of the classroom screens: shared state and the hooks the title bar and room events call.
 */
public class TKBaseActivity extends FragmentActivity {
    public boolean isFrontCamera = true;
    /**
     * onResume resets it; only a true value makes onResume publish the change.
     */
    public boolean isBackGround = false;
    /**
     * Subclasses read it to decide whether live video plays; onClickSpeedMode writes it.
     */
    public boolean isSpeedMode;
    /**
     * Defaults to 1 until a subclass sets the real state, as the large-class screen does from
     * RoomInfo.
     */
    public int mLayoutState = 1;
    public int mSelectImageType;
    public InputWindowPop mInputWindowPop;
    public MemberListPopupWindowUtils memberListPopupWindowUtils;
    public Dialog reportProblemDialog;
    /**
     * Created lazily by showRefreshRoomLoading and added over the content only once.
     */
    ProgressBar refreshRoomLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberListPopupWindowUtils = new MemberListPopupWindowUtils(this);
        // Built once per screen and reused: its send button uploads the text as a log line, clears
        // the field and closes the dialog.
        reportProblemDialog = new Dialog(this);
        reportProblemDialog.setContentView(R.layout.tk_dialog_report_problem);
        EditText etProblem = reportProblemDialog.findViewById(R.id.et_problem);
        reportProblemDialog.findViewById(R.id.btn_send_problem).setOnClickListener(v -> {
            // The text is appended as it is, so "hi" gives type=tk_report_problem&message=hi.
            TKLog.uploadLog("type=tk_report_problem&message=" + etProblem.getText());
            etProblem.setText("");
            reportProblemDialog.dismiss();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the background that onStop reported.
        TKRoomManager.getInstance().setInBackGround(false);
        // The property is published only when this screen had marked itself as in the background,
        // so an ordinary resume sends nothing.
        if (isBackGround) {
            isBackGround = false;
            TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(),
                    RoomPubMsgToIdUtil.getInstance().getToAll(), "isInBackGround", false);
        }
    }

    /**
     * Empty hook; the large-class screen's observer calls it when the connection is lost.
     */
    public void onConnectionLost() {
    }

    public void hidePopupWindow(boolean isHide) {
        // The member list, setting and tools popups are always closed together.
        memberListPopupWindowUtils.dismissPopupWindow();
        SettingPopupWindow.getInstance().dissmis();
        ToolsPopupWindow.getInstance().dismiss();
    }

    /**
     * Shown while the line switches; hideRefreshRoomLoading runs once the room is joined again.
     */
    public void showRefreshRoomLoading() {
        // The bar is added once, centred over the content; later calls only make it visible again.
        if (refreshRoomLoading == null) {
            refreshRoomLoading = new ProgressBar(this);
            addContentView(refreshRoomLoading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        refreshRoomLoading.setVisibility(View.VISIBLE);
    }

    public void hideRefreshRoomLoading() {
        // Does nothing before the first show, when the bar does not exist yet.
        if (refreshRoomLoading != null) {
            refreshRoomLoading.setVisibility(View.GONE);
        }
    }

    public void showRemindClassEndDialog() {
        showEndClassDialog(R.string.tk_remind_class_end);
    }

    public void showClassDissMissDialog() {
        showEndClassDialog(R.string.tk_class_dismiss);
    }

    private void showEndClassDialog(int msgRes) {
        // OK deletes the ClassBegin message for all with recordchat true, tells the room client
        // the class is dismissed, and then closes; cancel only closes.
        Tools.showDialog(this, R.string.remind, getString(msgRes), dialog -> {
            TKRoomManager.getInstance().delMsg("ClassBegin", "ClassBegin", "__all", "{\"recordchat\":true}");
            RoomClient.getInstance().onClassDismiss();
            dialog.dismiss();
        });
    }

    /**
     * The paused local camera is resumed by LiveClassActivity, which holds isPauseLocalVideo.
     */
    public void cameraLostResume() {
    }

    public void onClickNotice() {
        // optString gives empty text when notice is absent, so the no-notice string shows instead.
        String notice = TKRoomManager.getInstance().getRoomProperties().optString("notice");
        Tools.showDialog(this, R.string.tk_notice, TextUtils.isEmpty(notice) ? getString(R.string.tk_no_notice) : notice,
                Dialog::dismiss);
    }

    public void onClickFileList() {
    }

    public void onClickMemberList(boolean isChecked) {
        // Unchecking is handled by BaseClassRoomActivity, which dismisses the list.
        if (isChecked) {
            memberListPopupWindowUtils.showMemberListPopupWindow(findViewById(R.id.cb_member_list));
        }
    }

    public void onClickToolCase(boolean isChecked) {
    }

    public void onClickSetting(CompoundButton buttonView, boolean isChecked) {
        // Only checking opens the settings popup, anchored at the toggle; unchecking does nothing
        // here.
        if (isChecked) {
            SettingPopupWindow.getInstance().showPopupWindow(this, buttonView);
        }
    }

    public void onClickUploadFile(boolean isChecked) {
    }

    /**
     * Sets the flag; the screen applies it to the video it plays.
     */
    public void onClickSpeedMode(boolean isChecked) {
        isSpeedMode = isChecked;
    }

    public void onClickStartClass() {
    }

    public void onClickExitActivity() {
    }
}
