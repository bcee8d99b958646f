// Stand-in for the classroom SDK's TKLog (not served by any registry): the SDK's log and log upload; here both go to android.util.Log once enabled.
package com.classroomsdk.utils;

import android.util.Log;

public final class TKLog {
    private static boolean enabled;

    private TKLog() {
    }

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void uploadLog(String msg) {
        i("TKLog", msg);
    }

    public static void uploadLogWithLeaveRoom(String msg) {
        i("TKLog", msg);
    }
}
