/*
 * A dialog of three choices (take a photo, pick from the album, or choose a file), each forwarded
 * to the hosting classroom activity; photo and album pass 102 as the image type. One lazily
 * created instance is reused, and the host must be a BaseClassRoomActivity or the cast in
 * onCreateDialog fails.
 */
package com.zalnotra.ui.dialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.zalnotra.R;
import com.zalnotra.ui.activity.BaseClassRoomActivity;

/**
 * Dialog for adding a course file: a photo, a picture from the album or a file, uploaded as image type 102.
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

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseClassRoomActivity activity = (BaseClassRoomActivity) requireActivity();
        String[] ways = {getString(R.string.tk_take_photo), getString(R.string.tk_choose_album), getString(R.string.tk_choose_file)};
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.tk_add_course)
                .setItems(ways, (dialog, which) -> {
                    // which is the index of the tapped row in ways: 0 is the photo, 1 the album,
                    // and any other value the file chooser.
                    if (which == 0) {
                        activity.cameraClickListener(102);
                    } else if (which == 1) {
                        activity.photoClickListener(102);
                    } else {
                        activity.chooseClickFile();
                    }
                })
                .create();
    }
}
