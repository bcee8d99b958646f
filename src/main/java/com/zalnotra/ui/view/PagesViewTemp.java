package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Page turning controls of the whiteboard.
 */
public class PagesViewTemp extends LinearLayout {
    private onPageViewClickLisitener onPageViewClickLisitener;

    public PagesViewTemp(Context context) {
        this(context, null);
    }

    public PagesViewTemp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageViewClickLisitener(onPageViewClickLisitener onPageViewClickLisitener) {
        this.onPageViewClickLisitener = onPageViewClickLisitener;
    }

    public void setDefaultLayout() {
    }

    public interface onPageViewClickLisitener {
        void onPageViewClick(int action);
    }
}
