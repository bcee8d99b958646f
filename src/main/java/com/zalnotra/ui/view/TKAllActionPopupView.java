package com.zalnotra.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The control menu popup with the actions applied to all users.
 */
public class TKAllActionPopupView extends PopupWindow {
    private final Activity mActivity;
    private OnTKAllActionItemClickListener listener;

    public TKAllActionPopupView(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    public void setTKAllActionItemClickListener(OnTKAllActionItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
    }

    public interface OnTKAllActionItemClickListener {
        void onAllActionItemClick(int action);
    }
}
