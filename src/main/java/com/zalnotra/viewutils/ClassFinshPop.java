package com.zalnotra.viewutils;

import android.app.Activity;
import android.view.View;

/**
 * Bubble under the class-begin button telling how close the class end is.
 */
public class ClassFinshPop {
    private Activity mActivity;
    private View anchor;
    private String text;

    public ClassFinshPop() {
    }

    public void setData(Activity activity, View anchor, String text) {
        this.mActivity = activity;
        this.anchor = anchor;
        this.text = text;
    }

    public void showDownPopwindow() {
    }

    /**
     * Shows the bubble with a countdown of the given number of seconds.
     */
    public void showDownPopwindow(int seconds) {
    }

    public void dismissDownPopwindow() {
    }
}
