package com.zalnotra.toolcase;

import android.app.Activity;

/**
 * Keeps the tool case's popups and their data.
 */
public class ToolCaseMgr {
    private static volatile ToolCaseMgr instance;

    public static ToolCaseMgr getInstance() {
        if (instance == null) {
            synchronized (ToolCaseMgr.class) {
                if (instance == null) {
                    instance = new ToolCaseMgr();
                }
            }
        }
        return instance;
    }

    private ToolCaseMgr() {
    }

    public void setActivity(Activity activity) {
    }

    public void cleanData(boolean isConnectionLost) {
    }

    public void closePopupWindowWithClassBegin() {
    }
}
