package com.zalnotra.tools;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Drags a popup window with the finger and reports where it ends up.
 */
public class MovePopupwindowTouchListener implements View.OnTouchListener {
    private PopupWindow popupWindow;
    private Activity activity;
    private View view;
    private int type;
    private onMoveListener moveListener;

    public MovePopupwindowTouchListener(PopupWindow popupWindow, Activity activity) {
        this.popupWindow = popupWindow;
        this.activity = activity;
    }

    public void setPopupWindow(PopupWindow popupWindow, Activity activity) {
        this.popupWindow = popupWindow;
        this.activity = activity;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnMoveListener(onMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public interface onMoveListener {
        void onMove(int offsetX, int offsetY);
    }
}
