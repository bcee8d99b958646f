/*
 * Builds its popup from R.layout.tk_pop_class_over_tips on the first show and reuses it after
 * that. Each show rewrites the message by formatting R.string.tk_class_over_tips with the minutes
 * string, and sets whether the OK button is visible. Both the OK button and dismissDownPopwindow
 * close the popup.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;

/**
 * Popup telling the teacher the class time is over.
 */
public class ClassOverTipsPop {
    public PopupWindow popupWindow;
    public TextView tv_class_over;
    public View btn_class_over_ok;
    private final Activity mActivity;

    public ClassOverTipsPop(Activity activity) {
        this.mActivity = activity;
    }

    private void initPopupWindow() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.tk_pop_class_over_tips, null);
        tv_class_over = view.findViewById(R.id.tv_class_over);
        btn_class_over_ok = view.findViewById(R.id.btn_class_over_ok);
        btn_class_over_ok.setOnClickListener(v -> dismissDownPopwindow());
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the popup in the middle of the screen; isShow shows its OK button, which closes it.
     */
    public void showDownPopwindow(View view, boolean isShow, String minutes) {
        if (popupWindow == null) {
            initPopupWindow();
        }
        tv_class_over.setText(mActivity.getString(R.string.tk_class_over_tips, minutes));
        // When isShow is false the button is hidden, and closing the popup is left to
        // dismissDownPopwindow.
        btn_class_over_ok.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // view only supplies the window to attach to; the popup is centered in it with no offset.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public void dismissDownPopwindow() {
        // Does nothing before the first show, when no popup exists yet.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
