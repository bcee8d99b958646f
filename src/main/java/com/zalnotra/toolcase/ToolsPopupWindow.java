/*
 * Shows a one-button tools popup below the title bar's right part. Tapping its answer check box
 * disables the box, closes this popup and opens the answer popup for the same activity. The window
 * and check box are built lazily and rebuilt when shown for another activity, because the inflated
 * view belongs to the activity that inflated it. setAnswerBtnReset unchecks the box and enables it
 * again.
 */
package com.zalnotra.toolcase;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.zalnotra.R;
import com.zalnotra.toolcase.answer.AnswerPopupWindow;

/**
 * The tool case popup with its tool buttons, among them the answer button.
 */
public class ToolsPopupWindow {
    private static volatile ToolsPopupWindow instance;
    private PopupWindow popupWindow;
    private CheckBox cbAnswer;

    public static ToolsPopupWindow getInstance() {
        if (instance == null) {
            synchronized (ToolsPopupWindow.class) {
                if (instance == null) {
                    instance = new ToolsPopupWindow();
                }
            }
        }
        return instance;
    }

    private ToolsPopupWindow() {
    }

    private void initPopupWindow(Activity activity) {
        // The layout's root view is cast to CheckBox, so tk_layout_tools_pop must have a CheckBox
        // as its root.
        cbAnswer = (CheckBox) LayoutInflater.from(activity).inflate(R.layout.tk_layout_tools_pop, null);
        cbAnswer.setOnClickListener(v -> {
            // Checked and disabled until the answer popup is dismissed.
            cbAnswer.setEnabled(false);
            dismiss();
            AnswerPopupWindow.getInstance().setActivity(activity);
            AnswerPopupWindow.getInstance().showPopupWindow(activity.getWindow().getDecorView());
        });
        // -2 is WRAP_CONTENT for both width and height, and true makes the window focusable.
        popupWindow = new PopupWindow(cbAnswer, -2, -2, true);
    }

    /** Below topRight, the title bar's right part, right edges lined up. */
    public void showPopupWindow(View anchor, View topRight, int layoutState) {
        Activity activity = (Activity) anchor.getContext();
        // Rebuilt for a different activity, for example a recreated one, so the button never opens
        // the answer popup on a stale activity.
        if (popupWindow == null || cbAnswer.getContext() != activity) {
            initPopupWindow(activity);
        }
        popupWindow.showAsDropDown(topRight, 0, 0, Gravity.END);
    }

    public PopupWindow getToolsPopupWindow() {
        return popupWindow;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Undoes the click's check and disabling, so the button can open the answer popup again.
     */
    public void setAnswerBtnReset() {
        if (cbAnswer != null) {
            cbAnswer.setChecked(false);
            cbAnswer.setEnabled(true);
        }
    }
}
