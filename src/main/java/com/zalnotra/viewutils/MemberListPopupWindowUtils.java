/*
 * Shows a white ListView in a focusable drop-down popup that is built on first use and reused
 * afterwards. Each show records the anchor and replaces the adapter with a one-row list holding
 * the local user's nickname. The dismiss listener is created once but reads the anchor field, so
 * it always acts on the toggle from the latest show.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talkcloud.room.TKRoomManager;

/**
 * Popup listing the room's members.
 */
public class MemberListPopupWindowUtils {
    private final Activity mActivity;
    public PopupWindow popupWindow;
    public ListView lv_members;
    private View anchor;

    public MemberListPopupWindowUtils(Activity activity) {
        this.mActivity = activity;
    }

    private void initPopupWindow() {
        lv_members = new ListView(mActivity);
        lv_members.setBackgroundColor(0xFFFFFFFF);
        // The width is a fixed 300 pixels. Focusable, together with the background and outside
        // touch, lets an outside tap or back close the list.
        popupWindow = new PopupWindow(lv_members, 300, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        // The title bar toggle stays disabled while the list is open; closing the list unchecks and frees it.
        popupWindow.setOnDismissListener(() -> {
            // Anchors that are not CompoundButtons, null included, are left unchanged by the
            // dismiss.
            if (anchor instanceof CompoundButton) {
                ((CompoundButton) anchor).setChecked(false);
                anchor.setEnabled(true);
            }
        });
    }

    public void showMemberListPopupWindow(View anchor) {
        if (popupWindow == null) {
            initPopupWindow();
        }
        // Stored before the popup is shown, so the dismiss listener made in initPopupWindow acts
        // on this anchor.
        this.anchor = anchor;
        // The in-process room knows only the local user.
        lv_members.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1,
                new String[]{TKRoomManager.getInstance().getMySelf().getNickName()}));
        popupWindow.showAsDropDown(anchor);
    }

    public void dismissPopupWindow() {
        // A popup that is not showing is left alone.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
