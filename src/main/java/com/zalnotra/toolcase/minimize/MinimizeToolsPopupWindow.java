/*
 * Keeps a bar of minimized tools at the bottom left, one text item per ToolsMinimizeType. Tapping
 * an item removes it and restores the answer popup. types mirrors the bar's items and guards
 * against duplicates, and removing the last item dismisses the bar. saveReconnectStatus snapshots
 * the minimized types when the connection is lost. takeReconnectStatus lets each type claim its
 * entry once, so a tool shown again after reconnecting can minimize itself again.
 */
package com.zalnotra.toolcase.minimize;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.toolcase.answer.AnswerPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar holding the minimized tools; tapping one restores it.
 */
public class MinimizeToolsPopupWindow {
    private static volatile MinimizeToolsPopupWindow instance;
    private PopupWindow popupWindow;
    private LinearLayout contentView;
    private final List<ToolsMinimizeType> types = new ArrayList<>();
    /** Those minimized when the connection was lost. */
    private final List<ToolsMinimizeType> reconnectTypes = new ArrayList<>();

    public static MinimizeToolsPopupWindow getInstance() {
        if (instance == null) {
            synchronized (MinimizeToolsPopupWindow.class) {
                if (instance == null) {
                    instance = new MinimizeToolsPopupWindow();
                }
            }
        }
        return instance;
    }

    private MinimizeToolsPopupWindow() {
    }

    /** At the bottom left of anchor, or of the screen when anchor is null. */
    public void addMinimizeTool(Activity activity, ToolsMinimizeType type, View anchor, boolean isShow) {
        // A different activity gets a new content view and window, and types is cleared, because
        // the old items belong to the old activity.
        if (popupWindow == null || contentView.getContext() != activity) {
            types.clear();
            contentView = new LinearLayout(activity);
            popupWindow = new PopupWindow(contentView, -2, -2);
        }
        // A repeated type is ignored, so each type has at most one item; the tag lets
        // removeMinimizeTool find the item by its type.
        if (!types.contains(type)) {
            types.add(type);
            TextView item = new TextView(activity);
            item.setText(type.name);
            item.setTag(type);
            item.setBackgroundColor(0xFFEEEEEE);
            item.setPadding(16, 8, 16, 8);
            item.setOnClickListener(v -> {
                removeMinimizeTool(type);
                // The answer is the only tool that minimizes.
                AnswerPopupWindow.getInstance().doMinimizeEvent(false);
            });
            contentView.addView(item);
        }
        // With isShow false the item is only recorded; the bar appears on a later call with isShow
        // true.
        if (isShow && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchor != null ? anchor : activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.START, 0, 0);
        }
    }

    public void removeMinimizeTool(ToolsMinimizeType type) {
        // Does nothing for a type that is not in the bar.
        if (types.remove(type)) {
            contentView.removeView(contentView.findViewWithTag(type));
            if (types.isEmpty()) {
                popupWindow.dismiss();
            }
        }
    }

    public void saveReconnectStatus() {
        // Replaces the previous snapshot rather than adding to it.
        reconnectTypes.clear();
        reconnectTypes.addAll(types);
    }

    /** Whether type was minimized when the connection was lost; asking forgets it. */
    public boolean takeReconnectStatus(ToolsMinimizeType type) {
        return reconnectTypes.remove(type);
    }
}
