/*
 * Holds one PopupWindow around an inflated TextView, built on the first show and anchored below
 * the view given to setData. setData must be called before any show. A plain show sets the text
 * and stops any countdown. The timed show also starts a Runnable on the main looper, which appends
 * the remaining seconds, reposts itself every second, and closes the popup when the count runs
 * out.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;

/**
 * Bubble under the class-begin button telling how close the class end is.
 */
public class ClassFinshPop {
    public PopupWindow popupWindow;
    public TextView tv_finsh;
    private Activity mActivity;
    private View anchor;
    private String text;
    private int seconds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Given 3, successive runs show 2, 1 and 0 one second apart, and the run after 0 dismisses.
     * Given 0 or less, the first run dismisses at once.
     */
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (--seconds < 0) {
                dismissDownPopwindow();
                return;
            }
            tv_finsh.setText(text + " (" + seconds + ")");
            handler.postDelayed(this, 1000);
        }
    };

    public void setData(Activity activity, View anchor, String text) {
        this.mActivity = activity;
        this.anchor = anchor;
        this.text = text;
    }

    private void initPopupWindow() {
        tv_finsh = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.tk_pop_class_finsh, null);
        popupWindow = new PopupWindow(tv_finsh, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showDownPopwindow() {
        if (popupWindow == null) {
            initPopupWindow();
        }
        // Cancels a countdown already in flight, so a plain show or a restart never leaves two
        // chains posting ticks.
        handler.removeCallbacks(countDown);
        tv_finsh.setText(text);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Shows the bubble counting down: seconds - 1 first, then one less each second, closed after 0.
     */
    public void showDownPopwindow(int seconds) {
        showDownPopwindow();
        this.seconds = seconds;
        // The first tick runs synchronously, so the first number appears at once and later ones
        // follow a second apart.
        countDown.run();
    }

    public void dismissDownPopwindow() {
        // Pending ticks are removed first, so no tick fires after the bubble has been closed.
        handler.removeCallbacks(countDown);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
