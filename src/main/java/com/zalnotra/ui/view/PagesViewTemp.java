/*
 * Builds a horizontal bar of three TextViews styled with R.style.tk_wrap: a previous button, a
 * page-number label and a next button. Both buttons come from pageButton, which ties each one to
 * its action constant. A click on either reaches the single listener set through
 * setOnPageViewClickLisitener.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.R;

/**
 * Page turning controls of the whiteboard.
 */
public class PagesViewTemp extends LinearLayout {
    /**
     * Codes passed to onPageViewClick: the previous button always sends 0 and the next button 1.
     */
    public static final int ACTION_PREV = 0;
    public static final int ACTION_NEXT = 1;
    public TextView tv_page_num;
    private onPageViewClickLisitener onPageViewClickLisitener;

    public PagesViewTemp(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(pageButton(R.string.tk_page_prev, ACTION_PREV));
        // The label is assigned inside the addView call, so the field refers to the middle child
        // of the bar.
        addView(tv_page_num = new TextView(context, null, 0, R.style.tk_wrap));
        addView(pageButton(R.string.tk_page_next, ACTION_NEXT));
    }

    private TextView pageButton(int textRes, int action) {
        TextView button = new TextView(getContext(), null, 0, R.style.tk_wrap);
        button.setText(textRes);
        button.setPadding(8, 0, 8, 0);
        // The action is captured per button, so one listener can tell the two buttons apart by the
        // int alone.
        button.setOnClickListener(v -> onPageViewClickLisitener.onPageViewClick(action));
        return button;
    }

    public void setOnPageViewClickLisitener(onPageViewClickLisitener onPageViewClickLisitener) {
        this.onPageViewClickLisitener = onPageViewClickLisitener;
    }

    /**
     * The bar before a course is shown: first page of one.
     */
    public void setDefaultLayout() {
        // R.string.tk_page is formatted with current page 1 and page count 1.
        tv_page_num.setText(getContext().getString(R.string.tk_page, 1, 1));
    }

    public interface onPageViewClickLisitener {
        void onPageViewClick(int action);
    }
}
