// Stand-in for the classroom SDK's TKLog (not served by any registry): the SDK's log and log upload.
package com.classroomsdk.utils;

public final class TKLog {
    private TKLog() {
    }

    public static void enableLog(boolean enable) {
    }

    public static void i(String tag, String msg) {
    }

    public static void uploadLog(String msg) {
    }

    public static void uploadLogWithLeaveRoom(String msg) {
    }
}
