/*
 * Inflates the classroom title bar into itself and exposes its buttons and toggles as fields that
 * the screens change. initOnClick then routes every button to one click listener and every toggle
 * to one checked-change listener, so the host tells the sources apart by view. The constructor
 * must run before initOnClick, and each listed id must be present in the layout, because the loops
 * use every field.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;

/**
 * The classroom's title bar with its buttons and toggles.
 */
public class ClassRoomTitleBarView extends RelativeLayout {
    /**
     * These two are static, so they hold the toggles of the most recently built title bar, shared
     * by all instances.
     */
    public static CheckBox cb_tool_case;
    public static CheckBox cb_control;

    public LinearLayout llyt_back;
    public TextView txt_class_begin;
    public TextView flip_camera;
    public TextView txt_go_big_class;
    public TextView txt_list;
    public TextView txt_disband;
    public TextView iv_report_problem;
    public TextView playback_list;
    public LinearLayout ll_action_bar_item_notice;
    public TextView ivChangeNetLine;
    public TextView ivRefreshRoom;
    public RelativeLayout re_top_right;
    public CheckBox cb_file_person_media_list;
    public CheckBox cb_member_list;
    public CheckBox cb_setting;
    public CheckBox cb_choose_photo;
    public CheckBox cb_speed_mode;
    public CheckBox eye_protection;
    public CheckBox share;

    public ClassRoomTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes inflate return this bar itself, so the lookups below search
        // its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.tk_layout_title_bar, this, true);
        llyt_back = view.findViewById(R.id.llyt_back);
        txt_class_begin = view.findViewById(R.id.txt_class_begin);
        flip_camera = view.findViewById(R.id.flip_camera);
        txt_go_big_class = view.findViewById(R.id.txt_go_big_class);
        txt_list = view.findViewById(R.id.txt_list);
        txt_disband = view.findViewById(R.id.txt_disband);
        iv_report_problem = view.findViewById(R.id.iv_report_problem);
        playback_list = view.findViewById(R.id.playback_list);
        ll_action_bar_item_notice = view.findViewById(R.id.ll_action_bar_item_notice);
        ivChangeNetLine = view.findViewById(R.id.tk_img_change_net_line);
        ivRefreshRoom = view.findViewById(R.id.tk_img_refresh_room);
        re_top_right = view.findViewById(R.id.re_top_right);
        cb_file_person_media_list = view.findViewById(R.id.cb_file_person_media_list);
        cb_member_list = view.findViewById(R.id.cb_member_list);
        // Writes a static field, so a second title bar replaces the first one's toggle here.
        cb_tool_case = view.findViewById(R.id.cb_tool_case);
        cb_setting = view.findViewById(R.id.cb_setting);
        cb_choose_photo = view.findViewById(R.id.cb_choose_photo);
        cb_control = view.findViewById(R.id.cb_control);
        cb_speed_mode = view.findViewById(R.id.cb_speed_mode);
        eye_protection = view.findViewById(R.id.eye_protection);
        share = view.findViewById(R.id.share);
    }

    public void initOnClick(View.OnClickListener onClickListener, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // Eleven click targets; a view not in this list gets no click listener.
        View[] clickViews = {llyt_back, txt_class_begin, flip_camera, txt_go_big_class, txt_list, txt_disband,
                iv_report_problem, playback_list, ll_action_bar_item_notice, ivChangeNetLine, ivRefreshRoom};
        for (View v : clickViews) {
            v.setOnClickListener(onClickListener);
        }
        // The nine toggles, the static ones among them, share one listener; the host must read the
        // button passed in to know which one changed.
        CompoundButton[] toggles = {cb_file_person_media_list, cb_member_list, cb_tool_case, cb_setting,
                cb_choose_photo, cb_control, cb_speed_mode, eye_protection, share};
        for (CompoundButton b : toggles) {
            b.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }
}
