// Stand-in for the WebRTC renderer's RendererCommon (not served by any registry): how video fills its view.
package org.tkwebrtc;

public class RendererCommon {
    /**
     * Only BALANCED here; WebRTC's enum also has FIT and FILL.
     */
    public enum ScalingType {
        SCALE_ASPECT_BALANCED
    }
}
