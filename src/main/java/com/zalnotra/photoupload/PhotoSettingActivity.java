package com.zalnotra.photoupload;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalnotra.R;

/**
 * Shows a picked or taken picture before it is uploaded: OK returns RESULT_OK, cancel or back RESULT_CANCELED.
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
        setResult(v.getId() == R.id.btn_ok ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
