package com.zalnotra.photoupload;

import android.app.Activity;

/**
 * Shows a picked or taken picture before it is uploaded.
 */
public class PhotoSettingActivity extends Activity {
}
