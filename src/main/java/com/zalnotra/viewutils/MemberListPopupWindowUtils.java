package com.zalnotra.viewutils;

import android.app.Activity;
import android.view.View;

/**
 * Popup listing the room's members.
 */
public class MemberListPopupWindowUtils {
    private final Activity mActivity;

    public MemberListPopupWindowUtils(Activity activity) {
        this.mActivity = activity;
    }

    public void showMemberListPopupWindow(View anchor) {
    }

    public void dismissPopupWindow() {
    }
}
