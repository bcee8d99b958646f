/*
 * A relative layout that holds one chat view at a time and fills itself with it.
 */
package com.zalnotra.ui.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Holds the live room's chat and questions views.
 */
public class TKLiveChatQAContainer extends RelativeLayout {
    private RelativeLayout chatView;

    public TKLiveChatQAContainer(Context context) {
        this(context, null);
    }

    public TKLiveChatQAContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChatView(RelativeLayout chatView) {
        // Any previous chat view is removed first, so repeated calls leave a single child; passing
        // the same view again removes it and adds it back.
        if (this.chatView != null) {
            removeView(this.chatView);
        }
        this.chatView = chatView;
        addView(chatView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
