package com.zalnotra.tools;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Runs while the classroom is in the background.
 */
public class MonitorService extends Service {
    private final LocalBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public void onNotify(Intent intent, Activity activity) {
        }
    }
}
