package com.zalnotra.ui.activity;

import android.app.Dialog;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.zalnotra.viewutils.InputWindowPop;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;

/**
 * Base of the classroom screens: shared state and the hooks the title bar and room events call.
 */
public class TKBaseActivity extends FragmentActivity {
    public boolean isFrontCamera = true;
    public boolean isBackGround = false;
    public int mLayoutState = 1;
    public int mSelectImageType;
    public InputWindowPop mInputWindowPop;
    public MemberListPopupWindowUtils memberListPopupWindowUtils;
    public Dialog reportProblemDialog;

    public void onConnectionLost() {
    }

    public void hidePopupWindow(boolean isHide) {
    }

    public void showRefreshRoomLoading() {
    }

    public void showRemindClassEndDialog() {
    }

    public void showClassDissMissDialog() {
    }

    public void cameraLostResume() {
    }

    public void onClickNotice() {
    }

    public void onClickFileList() {
    }

    public void onClickMemberList(boolean isChecked) {
    }

    public void onClickToolCase(boolean isChecked) {
    }

    public void onClickSetting(CompoundButton buttonView, boolean isChecked) {
    }

    public void onClickUploadFile(boolean isChecked) {
    }

    public void onClickSpeedMode(boolean isChecked) {
    }

    public void onClickStartClass() {
    }

    public void onClickExitActivity() {
    }
}
