package com.zalnotra.toolcase.minimize;

import android.app.Activity;
import android.view.View;

/**
 * Bar holding the minimized tools.
 */
public class MinimizeToolsPopupWindow {
    private static volatile MinimizeToolsPopupWindow instance;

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

    public void addMinimizeTool(Activity activity, ToolsMinimizeType type, View anchor, boolean isShow) {
    }

    public void removeMinimizeTool(ToolsMinimizeType type) {
    }

    public void saveReconnectStatus() {
    }
}
