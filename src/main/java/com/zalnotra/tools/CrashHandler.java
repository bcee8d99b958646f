package com.zalnotra.tools;

import android.app.Activity;

/**
 * Uncaught-exception handler installed by the plug-in.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Activity activity;

    public CrashHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
    }
}
