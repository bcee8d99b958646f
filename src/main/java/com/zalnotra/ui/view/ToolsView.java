package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.classroomsdk.common.ToolsType;

/**
 * The whiteboard tool bar; a paint tool opens ToolsPaintPopupWindow.
 */
public class ToolsView extends LinearLayout {
    private OnSelectedToolsListener onSelectedToolsListener;

    public ToolsView(Context context) {
        this(context, null);
    }

    public ToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectedToolsListener(OnSelectedToolsListener onSelectedToolsListener) {
        this.onSelectedToolsListener = onSelectedToolsListener;
    }

    public void showTools(boolean isShow) {
    }

    public interface OnSelectedToolsListener {
        void onSelectedTools(ToolsType toolsType);
    }
}
