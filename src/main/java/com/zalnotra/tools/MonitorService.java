/*
 * A bound service whose binder posts a notification. Tapping the notification reopens the class
 * screen named in the service intent's "ClassName" extra. The notification is removed when tapped
 * or when the service is destroyed. A fixed notification id means each onNotify replaces the
 * previous notification instead of adding another.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zalnotra.R;

/**
 * Runs while the classroom is in the background, with a notification that brings the class back.
 */
public class MonitorService extends Service {
    private static final int NOTIFY_ID = 1;
    private static final String CHANNEL_ID = "classroom";
    private final LocalBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        NotificationManagerCompat.from(this).cancel(NOTIFY_ID);
        super.onDestroy();
    }

    public class LocalBinder extends Binder {
        /**
         * intent is the service's own, naming the class screen in "ClassName".
         */
        public void onNotify(Intent intent, Activity activity) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(MonitorService.this);
            // The channel is created on every call, so it exists before the first notify on
            // systems that require channels.
            manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID,
                    NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(getString(R.string.app_name)).build());
            // REORDER_TO_FRONT brings an existing instance of the class screen forward instead of
            // starting a new one; NEW_TASK lets it start from outside an activity.
            Intent back = new Intent().setClassName(activity, intent.getStringExtra("ClassName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Newer Android versions require FLAG_IMMUTABLE. UPDATE_CURRENT refreshes an existing
            // pending intent that has request code 0 with this intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, back,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            manager.notify(NOTIFY_ID, new NotificationCompat.Builder(MonitorService.this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentTitle(getString(R.string.tk_class_in_background))
                    .setContentText(getString(R.string.tk_tap_to_return))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build());
        }
    }
}
