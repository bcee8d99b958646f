/*
 * Shows a drop-down under a title-bar toggle that displays the saved translation language name.
 * Tapping that row unchecks the toggle and opens the shared translation-language popup over the
 * activity's decor view. One lazily created instance keeps the current activity and toggle. Each
 * showPopupWindow call first dismisses the earlier window, then stores the new pair and builds a
 * fresh window, so the row's click handler always acts on the latest activity and toggle.
 */
package com.zalnotra.toolcase;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.utils.SharePreferenceUtil;

/**
 * The settings popup of the title bar; its translation-language entry opens TranslationLanguagePopupWindow.
 */
public class SettingPopupWindow {
    /**
     * Volatile, so a thread that passes the unlocked null check sees a fully built instance.
     */
    private static volatile SettingPopupWindow instance;
    private Activity mActivity;
    private PopupWindow popupWindow;
    private TextView tv_translation_language;
    private CompoundButton mAnchor;

    public static SettingPopupWindow getInstance() {
        if (instance == null) {
            synchronized (SettingPopupWindow.class) {
                if (instance == null) {
                    instance = new SettingPopupWindow();
                }
            }
        }
        return instance;
    }

    private SettingPopupWindow() {
    }

    /**
     * Builds a new window on every call and reads mActivity and mAnchor only when the row is
     * tapped, so both must be set before this runs.
     */
    private void initPopupWindow() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_popup_setting, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_translation_language = contentView.findViewById(R.id.tv_translation_language);
        contentView.findViewById(R.id.ll_translation_language).setOnClickListener(v -> {
            // Closed through its title-bar toggle, so the next opening shows the language picked now.
            mAnchor.setChecked(false);
            TranslationLanguagePopupWindow translationPopup = TranslationLanguagePopupWindow.getInstance();
            translationPopup.setViewAndActivity(mActivity.getWindow().getDecorView(), mActivity);
            translationPopup.showPopupWindow();
        });
    }

    public void showPopupWindow(Activity activity, CompoundButton anchor) {
        // Closes the window from the previous call before its field is replaced; without this it
        // would stay on screen with nothing left to dismiss it.
        dissmis();
        mActivity = activity;
        mAnchor = anchor;
        initPopupWindow();
        // The name saved by the last pick in the translation popup.
        tv_translation_language.setText(SharePreferenceUtil.getString(activity, "languageName", ""));
        popupWindow.showAsDropDown(anchor);
    }

    public void dissmis() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
