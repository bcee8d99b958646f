// Stand-in for the classroom SDK's ScreenScale (not served by any registry): screen size and view scaling.
package com.classroomsdk.tools;

import android.view.View;

public final class ScreenScale {
    private ScreenScale() {
    }

    public static int getScreenWidth() {
        return 0;
    }

    public static int getScaleValueByWidth(int value) {
        return 0;
    }

    public static void scaleView(View view, String tag) {
    }
}
