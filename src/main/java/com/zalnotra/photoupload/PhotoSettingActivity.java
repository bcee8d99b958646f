/*
 * Displays the image whose URI came as the intent data. On OK it passes that same intent to
 * PhotoUtils.uploadAlbumImage, then sets the result and finishes.
 */
package com.zalnotra.photoupload;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalnotra.R;
import com.zalnotra.tools.PhotoUtils;

/**
 * Shows a picked or taken picture: OK uploads it and returns RESULT_OK, cancel or back RESULT_CANCELED.
 */
public class PhotoSettingActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_activity_photo_setting);
        ((ImageView) findViewById(R.id.iv_photo)).setImageURI(getIntent().getData());
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The screen only resumes its camera after RESULT_OK, so the upload is sent here.
        if (v.getId() == R.id.btn_ok) {
            // The incoming intent is forwarded whole, so its data URI is the picture uploaded.
            PhotoUtils.uploadAlbumImage(this, getIntent(), 105);
        }
        setResult(v.getId() == R.id.btn_ok ? RESULT_OK : RESULT_CANCELED);
        // Both buttons end the screen; only the result code differs.
        finish();
    }
}
