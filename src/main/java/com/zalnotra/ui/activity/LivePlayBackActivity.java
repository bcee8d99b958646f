package com.zalnotra.ui.activity;

import android.app.Activity;

/**
 * Screen playing a recorded lesson.
 */
public class LivePlayBackActivity extends Activity {
}
