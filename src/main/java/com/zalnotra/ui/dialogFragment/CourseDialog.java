package com.zalnotra.ui.dialogFragment;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog for the room's course files.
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

    public CourseDialog() {
    }
}
