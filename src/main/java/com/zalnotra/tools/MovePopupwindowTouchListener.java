/*
 * Lets the user drag a popup. On touch down it stores the finger's screen position and the touched
 * view's top left on screen. On each move it adds the finger's offset to that start point, moves
 * the popup there and reports the new top left to the listener. Every touch is consumed.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Drags a popup window with the finger and reports the window's top left on screen.
 */
public class MovePopupwindowTouchListener implements View.OnTouchListener {
    private PopupWindow popupWindow;
    private Activity activity;
    private View view;
    private int type;
    private onMoveListener moveListener;
    private float downX, downY;
    private int startX, startY;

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

    /** 1: the popup was shown centred, so its offsets count from the centre. */
    public void setType(int type) {
        this.type = type;
    }

    public void setOnMoveListener(onMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            startX = location[0];
            startY = location[1];
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: a view at (100, 200) with the finger down at (150, 250) and moved to (170,
            // 240) gives (120, 190).
            int x = startX + (int) (event.getRawX() - downX);
            int y = startY + (int) (event.getRawY() - downY);
            if (type == 1) {
                // For a centred popup the offset is taken from the centred spot: with screen width
                // 1080 and view width 480, x 300 gives 300 - 300 = 0, which keeps it centred.
                PopupWindowTools.movePopupWindow(popupWindow, x - (ScreenScale.getScreenWidth() - v.getWidth()) / 2,
                        y - (ScreenScale.getScreenHeight() - v.getHeight()) / 2);
            } else {
                PopupWindowTools.movePopupWindow(popupWindow, x, y);
            }
            // Reports the top left even for type 1; the listener must be set before dragging
            // starts.
            moveListener.onMove(x, y);
        }
        // Consuming the down event is what makes the view receive the move events that follow.
        return true;
    }

    public interface onMoveListener {
        void onMove(int offsetX, int offsetY);
    }
}
