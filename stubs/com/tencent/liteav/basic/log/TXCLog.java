// Stand-in for the live player's TXCLog (not served by any registry): the player's log, handed to a listener.
package com.tencent.liteav.basic.log;

public final class TXCLog {
    private static a sListener;

    private TXCLog() {
    }

    public static void setListener(a listener) {
        sListener = listener;
    }

    public static void i(String tag, String log) {
        if (sListener != null) {
            sListener.a(2, tag, log);
        }
    }

    public interface a {
        void a(int level, String tag, String log);
    }
}
