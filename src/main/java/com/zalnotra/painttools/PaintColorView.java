/*
 * Builds the swatches in code: the default colours in rows of four, each tagged with its colour
 * int, then a row with the custom swatch and a hue bar. pick saves a colour to
 * PaintToolsResourceData.selectColor and tells the listener given to setData. mark only redraws
 * the outline, so restoring state uses mark and user actions use pick. customColor 0 means there
 * is no custom colour; HSVToColor always yields an opaque colour, so a real pick never equals 0.
 */
package com.zalnotra.painttools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.classroomsdk.common.ToolsType;
import com.zalnotra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour choice of the paint tools popup: rows of the default colours and, for the pen, a custom
 * colour area (its swatch and a hue bar to pick from).
 */
public class PaintColorView extends LinearLayout {
    /** Set when the saved colour may have changed outside this view; setData then marks it. */
    public boolean isChangeColor;
    private int selectedColor;
    private int customColor;      // last colour picked on the hue bar, 0 once a default colour is picked
    private final List<View> defaultViews = new ArrayList<>();
    private final LinearLayout customLayout;
    private final View customColorView;
    private ToolsPaintPopupWindow.ToolsPaintListener listener;

    public PaintColorView(Context context) {
        this(context, null);
    }

    public PaintColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < PaintToolsResourceData.defaultColorArray.length; i++) {
            if (i % 4 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            int color = Color.parseColor(PaintToolsResourceData.defaultColorArray[i]);
            View colorView = new View(context);
            // The tag holds the colour so mark can compare each swatch with the selection.
            colorView.setTag(color);
            colorView.setOnClickListener(v -> {
                // Choosing a default colour drops the custom one, so the custom swatch is then
                // painted with colour 0, which is transparent.
                customColor = 0;
                pick(color);
            });
            // Width 0 with weight 1 shares the row equally; the height is 36 pixels.
            row.addView(colorView, new LayoutParams(0, 36, 1));
            defaultViews.add(colorView);
        }
        customLayout = new LinearLayout(context);
        customColorView = new View(context);
        customLayout.addView(customColorView, new LayoutParams(36, 36));
        View hueBar = new View(context);
        hueBar.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}));
        hueBar.setOnTouchListener((v, event) -> {
            // x divided by the width, clamped to 0..1, then scaled to 0..359 degrees: a touch at
            // mid-bar gives hue 179.5, and a drag past either end stays at 0 or 359.
            float hue = Math.max(0, Math.min(1, event.getX() / v.getWidth())) * 359;
            customColor = Color.HSVToColor(new float[]{hue, 1, 1});
            pick(customColor);
            // Consuming the touch keeps move events coming, so dragging picks continuously.
            return true;
        });
        customLayout.addView(hueBar, new LayoutParams(0, 36, 1));
        addView(customLayout);
    }

    /** 0: on the popup's own background; otherwise a background of its own. */
    public void setBackground(int type) {
        setBackgroundResource(type == 0 ? 0 : R.drawable.bg_ed303030_4);
    }

    /** A saved colour that is not a default one is the custom colour. */
    public void initCustomColor() {
        // Example: a saved #FF0000 matches a default, so customColor becomes 0; a saved colour
        // from the hue bar becomes the custom swatch.
        customColor = PaintToolsResourceData.isDefaultCheck() ? 0 : PaintToolsResourceData.selectColor;
        mark(PaintToolsResourceData.selectColor);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public String getSelectedColorString() {
        // Drops the alpha byte: 0xFFFF0000 gives "#FF0000".
        return String.format("#%06X", selectedColor & 0xFFFFFF);
    }

    public void setData(RelativeLayout frameLayout, View outView, boolean showLeft, ToolsPaintPopupWindow.ToolsPaintListener listener) {
        this.listener = listener;
        // Re-marks only when flagged, so otherwise the current outline stays; mark does not notify
        // the listener.
        if (isChangeColor) {
            isChangeColor = false;
            mark(PaintToolsResourceData.selectColor);
        }
    }

    /**
     * Shows the custom colour area for the pen, hides it otherwise. Switching back to the pen picks
     * its custom colour again; hiding the area while the custom colour is selected marks the first
     * default colour (the popup reports that fallback).
     */
    public void showOrHideCustomColor(boolean show, boolean isSwitch, ToolsType toolsType) {
        customLayout.setVisibility(show ? VISIBLE : GONE);
        // Only a switch back to the pen re-picks, which also reports the colour; a customColor of
        // 0 leaves nothing to restore.
        if (show && isSwitch && customColor != 0) {
            pick(customColor);
        } else if (!show && selectedColor == customColor) {
            mark(Color.parseColor(PaintToolsResourceData.defaultColorArray[0]));
        }
    }

    public void cleanDefaultColor() {
        customColor = 0;
        // Resets the shared saved colour as well as the view, without calling the listener.
        PaintToolsResourceData.selectColor = Color.parseColor(PaintToolsResourceData.defaultColorArray[0]);
        mark(PaintToolsResourceData.selectColor);
    }

    private void pick(int color) {
        mark(color);
        PaintToolsResourceData.selectColor = color;
        listener.selectedColor(color);
    }

    private void mark(int color) {
        selectedColor = color;
        for (View view : defaultViews) {
            paint(view, (int) view.getTag(), color);
        }
        // With customColor 0 the custom swatch is transparent and never outlined, because the
        // colours passed to mark are opaque.
        paint(customColorView, customColor, color);
    }

    private static void paint(View view, int color, int selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        boolean checked = color == selected;
        // A 4-pixel white outline marks the match, and the view's selected state is set to the
        // same result.
        drawable.setStroke(checked ? 4 : 0, Color.WHITE);
        view.setBackground(drawable);
        view.setSelected(checked);
    }
}
