/*
 * Caches one video renderer for each pair of user and index in a single shared instance, and
 * creates a new one when the cached renderer belongs to a different context.
 */
package com.zalnotra.tools;

import android.content.Context;

import org.tkwebrtc.SurfaceViewRenderer;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps video renderers per user so they are reused.
 */
public class TkVideoViewCatchUtils {
    private static volatile TkVideoViewCatchUtils mInstance;
    /**
     * Keyed by peerId:index; the shown code only puts and replaces entries and never removes them.
     */
    private final Map<String, SurfaceViewRenderer> renderers = new HashMap<>();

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
        // The key joins both parts, so peer "a" with index 1 gives "a:1", and one user can hold
        // several renderers.
        String key = peerId + ":" + index;
        SurfaceViewRenderer renderer = renderers.get(key);
        // A view belongs to one screen: a renderer made for another one is replaced.
        if (renderer == null || renderer.getContext() != context) {
            renderer = new SurfaceViewRenderer(context);
            renderers.put(key, renderer);
        }
        return renderer;
    }
}
