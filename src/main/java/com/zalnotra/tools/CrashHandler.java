/*
 * Installed as the default uncaught-exception handler when constructed. On a crash it appends a
 * header line with the integration name and the thread name, followed by the stack trace, to
 * crash.log in the app's files directory. It then passes the crash to the handler that was the
 * default before it. A second CrashHandler does not install itself over the first.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Uncaught-exception handler installed by the plug-in: appends the crash, tagged with the
 * integration's name, to files/crash.log and hands it on to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Activity activity) {
        // Uses the application context, so the handler does not keep the activity alive.
        this.context = activity.getApplicationContext();
        previous = Thread.getDefaultUncaughtExceptionHandler();
        // One already installed records every crash; wrapping it would record each twice.
        if (!(previous instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The true flag opens the file for appending, so earlier crashes are kept; the writer is
        // closed before the crash is passed on.
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true))) {
            out.println(FunctionSetManage.getInstance().getCarshEnterprise() + " " + t.getName() + ":");
            e.printStackTrace(out);
        } catch (Exception io) {
            // A failed write is only logged, so the previous handler still receives the crash.
            Log.e("CrashHandler", "crash not recorded", io);
        }
        // Runs after the log is written, with the same thread and exception.
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
