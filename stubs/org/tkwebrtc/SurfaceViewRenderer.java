// Stand-in for the WebRTC renderer's SurfaceViewRenderer (not served by any registry): a surface a video is drawn on.
package org.tkwebrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A bare surface here: WebRTC's renderer also has init, setScalingType and release.
 */
public class SurfaceViewRenderer extends SurfaceView {
    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
