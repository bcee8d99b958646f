package com.zalnotra.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zalnotra.R;

/**
 * Screen of a recorded lesson: shows the playback values it was given (none when the classroom's
 * playback list opens it).
 */
public class LivePlayBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_activity_playback);
        String title = getIntent().getStringExtra("recordtitle");
        ((TextView) findViewById(R.id.tv_playback_title)).setText(title != null ? title : getString(R.string.tk_playback_title));
        StringBuilder values = new StringBuilder();
        for (String key : new String[]{"host", "domain", "path", "serial", "type"}) {
            if (getIntent().getStringExtra(key) != null) {
                values.append(key).append(": ").append(getIntent().getStringExtra(key)).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_playback_values)).setText(values);
    }
}
