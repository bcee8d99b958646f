// Stand-in for the classroom SDK's ScreenScale (not served by any registry): screen size and view scaling,
// sizes being given for a screen DESIGN_WIDTH pixels wide and scaled by the real screen width.
package com.classroomsdk.tools;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ScreenScale {
    private static final int DESIGN_WIDTH = 1024;

    private ScreenScale() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScaleValueByWidth(int value) {
        return value * getScreenWidth() / DESIGN_WIDTH;
    }

    /** Scales the view and its children: fixed sizes, margins, paddings and text sizes. */
    public static void scaleView(View view, String tag) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = getScaleValueByWidth(lp.width);
            if (lp.height > 0) lp.height = getScaleValueByWidth(lp.height);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                m.setMargins(getScaleValueByWidth(m.leftMargin), getScaleValueByWidth(m.topMargin),
                        getScaleValueByWidth(m.rightMargin), getScaleValueByWidth(m.bottomMargin));
            }
        }
        view.setPadding(getScaleValueByWidth(view.getPaddingLeft()), getScaleValueByWidth(view.getPaddingTop()),
                getScaleValueByWidth(view.getPaddingRight()), getScaleValueByWidth(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * getScreenWidth() / DESIGN_WIDTH);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scaleView(((ViewGroup) view).getChildAt(i), tag);
            }
        }
    }
}
