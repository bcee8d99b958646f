/*
 * Static store shared by the paint popup pieces: the default palette, the selected colour written
 * by PaintColorView.pick, saved width positions, and factories that build fresh lists for
 * PaintToolsAdapter on each call.
 */
package com.zalnotra.painttools;

import android.graphics.Color;

import com.zalnotra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists and saved choices of the paint tools popup.
 */
public class PaintToolsResourceData {
    /**
     * Order matters: PaintColorView lays these out four per row, and index 0 is the fallback
     * colour.
     */
    public static String[] defaultColorArray = {"#FF0000", "#FFCC00", "#33CC33", "#00CCFF",
            "#3366FF", "#CC33FF", "#000000", "#FFFFFF"};
    /**
     * Stored as an opaque ARGB int; starts at the first default colour.
     */
    public static int selectColor = Color.parseColor(defaultColorArray[0]);
    /**
     * Saved list positions; 0, the first entry, until set.
     */
    public static int saveWidthPenPos;
    public static int saveWidthFontPos;
    public static int saveWidthFormPos;
    public static int saveWidthEraserPos;

    public static String getSelectColorString() {
        // Masks off the alpha before formatting: 0xFF3366FF gives "#3366FF".
        return String.format("#%06X", selectColor & 0xFFFFFF);
    }

    /** Whether the selected colour is one of the default colours. */
    public static boolean isDefaultCheck() {
        // Parses each entry on every call and compares ints. A hue-bar pick at hue 0 gives
        // 0xFFFF0000, equal to the first default, so it counts as a default colour.
        for (String color : defaultColorArray) {
            if (Color.parseColor(color) == selectColor) {
                return true;
            }
        }
        return false;
    }

    public static List<PaintTypeBean> getPenTypeData() {
        List<PaintTypeBean> list = new ArrayList<>();
        // The grid shows the types in this order.
        list.add(new PaintTypeBean(ToolsPaintType.fountainPen, 0, R.drawable.tk_paint_fountain_pen));
        list.add(new PaintTypeBean(ToolsPaintType.nitePen, 0, R.drawable.tk_paint_nite_pen));
        list.add(new PaintTypeBean(ToolsPaintType.line, 0, R.drawable.tk_paint_line));
        list.add(new PaintTypeBean(ToolsPaintType.arrow, 0, R.drawable.tk_paint_arrow));
        return list;
    }

    public static List<PaintTypeBean> getFormTypeData() {
        List<PaintTypeBean> list = new ArrayList<>();
        list.add(new PaintTypeBean(ToolsPaintType.hollowRectangle, 0, R.drawable.tk_paint_hollow_rectangle));
        list.add(new PaintTypeBean(ToolsPaintType.solidRectangle, 0, R.drawable.tk_paint_solid_rectangle));
        list.add(new PaintTypeBean(ToolsPaintType.hollowEllipse, 0, R.drawable.tk_paint_hollow_ellipse));
        list.add(new PaintTypeBean(ToolsPaintType.solidEllipse, 0, R.drawable.tk_paint_solid_ellipse));
        return list;
    }

    public static List<PaintTypeBean> getPenWidthData() {
        // Widths ascend because the adapter sizes each dot by its position.
        return widths(4, 8, 12, 16);
    }

    public static List<PaintTypeBean> getFontWidthData() {
        return widths(16, 24, 32, 48);
    }

    public static List<PaintTypeBean> getFormWidthData() {
        return widths(2, 4, 6, 8);
    }

    public static List<PaintTypeBean> getEraserWidthData() {
        return widths(10, 30, 50, 70);
    }

    private static List<PaintTypeBean> widths(int... widths) {
        List<PaintTypeBean> list = new ArrayList<>();
        for (int width : widths) {
            // A null type marks the entry as a width, so the adapter hides its label.
            list.add(new PaintTypeBean(null, width, R.drawable.tk_paint_width));
        }
        return list;
    }
}
