package com.zalnotra.painttools;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists and saved choices of the paint tools popup.
 */
public class PaintToolsResourceData {
    public static String[] defaultColorArray = {"#FF0000"};
    public static int selectColor;
    public static int saveWidthPenPos;
    public static int saveWidthFontPos;
    public static int saveWidthFormPos;
    public static int saveWidthEraserPos;

    public static String getSelectColorString() {
        return null;
    }

    public static boolean isDefaultCheck() {
        return false;
    }

    public static List<PaintTypeBean> getPenTypeData() {
        return new ArrayList<>();
    }

    public static List<PaintTypeBean> getPenWidthData() {
        return new ArrayList<>();
    }

    public static List<PaintTypeBean> getFontWidthData() {
        return new ArrayList<>();
    }

    public static List<PaintTypeBean> getFormTypeData() {
        return new ArrayList<>();
    }

    public static List<PaintTypeBean> getFormWidthData() {
        return new ArrayList<>();
    }

    public static List<PaintTypeBean> getEraserWidthData() {
        return new ArrayList<>();
    }
}
