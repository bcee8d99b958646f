// Stand-in for the live player's TXCloudVideoView (not served by any registry): the view a live stream is drawn in.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Drops the last frame drawn.
    public void onDestroy() {
        setBackground(null);
    }
}
