/*
 * Inflates one video window layout and keeps references to its parts (a group, background images,
 * a gift row and a name label) for code that fills them for each user.
 */
package com.zalnotra.ui.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;

import org.tkwebrtc.SurfaceViewRenderer;

/**
 * Holder of one user's video window.
 */
public class VideoItemToMany {
    public View parent;
    public RelativeLayout rel_group;
    public SurfaceViewRenderer sf_video;
    public ImageView img_video_back;
    public ImageView bg_img_pen;
    public RelativeLayout rlyt_video_back;
    public LinearLayout lin_gift;
    public TextView txt_name;

    public VideoItemToMany(Activity activity) {
        // Inflated without a parent, so the root's layout params come from whatever container the
        // caller later adds parent to.
        parent = LayoutInflater.from(activity).inflate(R.layout.tk_item_video_frame_many, null);
        rel_group = parent.findViewById(R.id.rel_group);
        img_video_back = parent.findViewById(R.id.img_video_back);
        bg_img_pen = parent.findViewById(R.id.bg_img_pen);
        rlyt_video_back = parent.findViewById(R.id.rlyt_video_back);
        lin_gift = parent.findViewById(R.id.lin_gift);
        txt_name = parent.findViewById(R.id.txt_name);
    }
}
