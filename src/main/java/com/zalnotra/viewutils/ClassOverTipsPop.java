package com.zalnotra.viewutils;

import android.app.Activity;
import android.view.View;

/**
 * Popup telling the teacher the class time is over.
 */
public class ClassOverTipsPop {
    private final Activity mActivity;

    public ClassOverTipsPop(Activity activity) {
        this.mActivity = activity;
    }

    public void showDownPopwindow(View anchor, boolean isShow, String minutes) {
    }

    public void dismissDownPopwindow() {
    }
}
