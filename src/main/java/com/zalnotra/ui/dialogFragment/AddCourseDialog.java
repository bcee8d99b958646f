package com.zalnotra.ui.dialogFragment;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog for adding a course file.
 */
public class AddCourseDialog extends DialogFragment {
    private static volatile AddCourseDialog instance;

    public static AddCourseDialog getInstance() {
        if (instance == null) {
            synchronized (AddCourseDialog.class) {
                if (instance == null) {
                    instance = new AddCourseDialog();
                }
            }
        }
        return instance;
    }
}
