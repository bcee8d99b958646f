/*
 * Inflates R.layout.tk_layout_tools into this vertical layout and makes the bar the click listener
 * of every direct child. A click turns the child's tag into a ToolsType and reports it to the
 * optional listener. It then opens the one shared ToolsPaintPopupWindow at that child, passing the
 * bar's width and the child's x position in the window. The popup's color, width and pen-type
 * callbacks write straight into the WhiteBoradConfig singleton. Hiding the bar or detaching it
 * from the window closes the popup.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.classroomsdk.common.ToolsPenType;
import com.classroomsdk.common.ToolsType;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.zalnotra.R;
import com.zalnotra.painttools.PaintToolsResourceData;
import com.zalnotra.painttools.ToolsPaintPopupWindow;
import com.zalnotra.painttools.ToolsPaintType;

/**
 * The whiteboard tool bar (pen, text, shape, eraser, one above the other); a tool opens
 * ToolsPaintPopupWindow beside it, whose picks go to the whiteboard's config.
 */
public class ToolsView extends LinearLayout implements View.OnClickListener {
    private OnSelectedToolsListener onSelectedToolsListener;
    private final ToolsPaintPopupWindow toolsPaintPopupWindow;

    public ToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.tk_layout_tools, this, true);
        // Only direct children get this listener; views nested inside a child are not wired by
        // this loop.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        // Created once here and reused for every tool, so each click reopens the same window.
        toolsPaintPopupWindow = new ToolsPaintPopupWindow(context, true, false, PaintToolsResourceData.selectColor);
        toolsPaintPopupWindow.setOnToolsListener(new ToolsPaintPopupWindow.ToolsPaintListener() {
            @Override
            public void selectedColor(int color) {
                WhiteBoradConfig.getsInstance().setmToolsPenColor(color);
            }

            @Override
            public void paintWidth(int width) {
                WhiteBoradConfig.getsInstance().setmToolsWidth(width);
            }

            @Override
            public void selectedPaintType(ToolsPaintType paintType) {
                // Converts by constant name: a ToolsPaintType whose name has no ToolsPenType
                // counterpart makes valueOf throw IllegalArgumentException.
                WhiteBoradConfig.getsInstance().setmToolsPenType(ToolsPenType.valueOf(paintType.name()));
            }

            @Override
            public void setSelectedResource(int resource) {
            }
        });
    }

    public void setOnSelectedToolsListener(OnSelectedToolsListener onSelectedToolsListener) {
        this.onSelectedToolsListener = onSelectedToolsListener;
    }

    /** Hiding the tools closes the popup and resets the paint choices. */
    public void showTools(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden bar also gives up its space in the layout.
        setVisibility(isShow ? VISIBLE : GONE);
        if (!isShow) {
            toolsPaintPopupWindow.dismisspop();
            toolsPaintPopupWindow.cleanDate();
            toolsPaintPopupWindow.setDefault();
        }
    }

    /**
     * Runs for every tool child. valueOf throws when a child's tag is null or is not a ToolsType
     * name, so every clickable child of the layout needs such a tag.
     */
    @Override
    public void onClick(View v) {
        // Each tool's tag is its ToolsType name.
        ToolsType toolsType = ToolsType.valueOf((String) v.getTag());
        if (onSelectedToolsListener != null) {
            onSelectedToolsListener.onSelectedTools(toolsType);
        }
        // getLocationInWindow fills the array with the tool's x and then y relative to the window;
        // only x goes to the popup, together with the bar's width.
        int[] location = new int[2];
        v.getLocationInWindow(location);
        toolsPaintPopupWindow.showPopPen(v, getWidth(), location[0], toolsType);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The popup is closed when the bar leaves its window, so it does not stay open after its
        // anchor is gone.
        toolsPaintPopupWindow.dismisspop();
    }

    public interface OnSelectedToolsListener {
        void onSelectedTools(ToolsType toolsType);
    }
}
