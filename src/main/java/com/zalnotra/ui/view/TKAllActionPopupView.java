/*
 * Builds a drop-down PopupWindow whose content is a vertical menu made in code, with one white
 * text row per string in the items array. Each row reports its own index as the action to the
 * listener and then dismisses the popup. The listener is read at click time, so it must be set
 * before a row is tapped. show places the menu below the given view.
 */
package com.zalnotra.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;

/**
 * The control menu popup with the actions applied to all users.
 */
public class TKAllActionPopupView extends PopupWindow {
    /**
     * These values equal the rows' positions in the items array: row 0 sends ACTION_ALL_MUTE and
     * row 1 ACTION_ALL_UNMUTE. Reordering the array changes what each row reports.
     */
    public static final int ACTION_ALL_MUTE = 0;
    public static final int ACTION_ALL_UNMUTE = 1;
    private final Activity mActivity;
    private OnTKAllActionItemClickListener listener;

    public TKAllActionPopupView(Activity activity) {
        super(activity);
        this.mActivity = activity;
        initPopupWindow();
    }

    private void initPopupWindow() {
        LinearLayout menu = new LinearLayout(mActivity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xFF2A2A36);
        int[] items = {R.string.tk_all_mute, R.string.tk_all_unmute};
        for (int i = 0; i < items.length; i++) {
            TextView item = new TextView(mActivity);
            item.setText(items[i]);
            item.setTextColor(0xFFFFFFFF);
            item.setPadding(10, 10, 10, 10);
            // Copied into an effectively final local so each lambda keeps its own row index; the
            // loop counter itself cannot be captured.
            int action = i;
            item.setOnClickListener(v -> {
                listener.onAllActionItemClick(action);
                dismiss();
            });
            menu.addView(item);
        }
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background together with outside touch lets a tap outside the menu close it,
        // and focusable lets the popup take key events such as back.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
    }

    public void setTKAllActionItemClickListener(OnTKAllActionItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public interface OnTKAllActionItemClickListener {
        void onAllActionItemClick(int action);
    }
}
