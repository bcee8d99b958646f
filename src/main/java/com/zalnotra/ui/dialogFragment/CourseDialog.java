/*
 * Shows the room's course names from the courses property as a list with an add button that opens
 * AddCourseDialog, and re-enables the title bar's course toggle when dismissed. The list is
 * rebuilt each time the dialog is created, so it reflects the room properties at that moment. One
 * lazily created instance is reused.
 */
package com.zalnotra.ui.dialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.talkcloud.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.ui.activity.BaseClassRoomActivity;

import org.json.JSONArray;

/**
 * Lists the room's course files (the room setting "courses"), with the entry that adds one.
 */
public class CourseDialog extends DialogFragment {
    private static volatile CourseDialog instance;

    public static CourseDialog getInstance() {
        if (instance == null) {
            synchronized (CourseDialog.class) {
                if (instance == null) {
                    instance = new CourseDialog();
                }
            }
        }
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        JSONArray courses = TKRoomManager.getInstance().getRoomProperties().optJSONArray("courses");
        // A missing courses array gives an empty list. Each entry shows as its text, so ["a", 2]
        // gives "a" and "2".
        String[] names = new String[courses == null ? 0 : courses.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = courses.optString(i);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.tk_course_list)
                .setItems(names, null)
                .setPositiveButton(R.string.tk_add_course, (dialog, which) ->
                        AddCourseDialog.getInstance().show(getParentFragmentManager(), AddCourseDialog.class.getName()))
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The course toggle, disabled while the list shows, is unchecked and enabled again.
        if (getActivity() instanceof BaseClassRoomActivity) {
            BaseClassRoomActivity activity = (BaseClassRoomActivity) getActivity();
            activity.titleBarView.cb_file_person_media_list.setChecked(false);
            activity.titleBarView.cb_file_person_media_list.setEnabled(true);
        }
    }
}
