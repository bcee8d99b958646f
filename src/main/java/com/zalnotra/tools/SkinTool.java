/*
 * Sets the loading drawable on an image view through one lazily created shared instance, built
 * with double-checked locking on the volatile field.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.widget.ImageView;

import com.zalnotra.R;

/**
 * Applies the skin's images.
 */
public class SkinTool {
    private static volatile SkinTool mInstance;

    public static SkinTool getmInstance() {
        if (mInstance == null) {
            synchronized (SkinTool.class) {
                if (mInstance == null) {
                    mInstance = new SkinTool();
                }
            }
        }
        return mInstance;
    }

    public void setLoadingSkin(Context context, ImageView imageView) {
        imageView.setImageResource(R.drawable.tk_loading);
    }
}
