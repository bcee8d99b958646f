package com.zalnotra.painttools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.classroomsdk.common.ToolsType;

/**
 * Colour choice of the paint tools popup: default colours and the custom colour area.
 */
public class PaintColorView extends LinearLayout {
    public boolean isChangeColor;
    private int selectedColor;
    private ToolsPaintPopupWindow.ToolsPaintListener listener;

    public PaintColorView(Context context) {
        this(context, null);
    }

    public PaintColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackground(int type) {
    }

    public void initCustomColor() {
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public String getSelectedColorString() {
        return null;
    }

    public void setData(RelativeLayout frameLayout, View outView, boolean showLeft, ToolsPaintPopupWindow.ToolsPaintListener listener) {
        this.listener = listener;
    }

    public void showOrHideCustomColor(boolean show, boolean isSwitch, ToolsType toolsType) {
    }

    public void cleanDefaultColor() {
    }
}
