package com.zalnotra.tools;

import android.content.Context;

import org.tkwebrtc.SurfaceViewRenderer;

/**
 * Keeps video renderers per user so they are reused.
 */
public class TkVideoViewCatchUtils {
    private static volatile TkVideoViewCatchUtils mInstance;

    public static TkVideoViewCatchUtils getmInstance() {
        if (mInstance == null) {
            synchronized (TkVideoViewCatchUtils.class) {
                if (mInstance == null) {
                    mInstance = new TkVideoViewCatchUtils();
                }
            }
        }
        return mInstance;
    }

    public SurfaceViewRenderer getRenderer(Context context, String peerId, int index) {
        return null;
    }
}
