/*
 * Caches the screen's pixel width and height from the application's display metrics. init must run
 * before the getters, which return 0 until then.
 */
package com.zalnotra.tools;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * The screen size, taken once at start.
 */
public class ScreenScale {
    private static int screenWidth, screenHeight;

    public static void init(Application application) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }
}
