package com.zalnotra.course;

import androidx.fragment.app.DialogFragment;

/**
 * Thumbnails of the current course's pages.
 */
public class CourseThumbnailDialog extends DialogFragment {
}
