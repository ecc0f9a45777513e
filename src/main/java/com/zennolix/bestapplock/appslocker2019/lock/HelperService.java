/*
 * Runs as a started service that shows an ongoing notification, which opens MainActivityAppslock
 * when tapped, only long enough to enter the foreground. It then removes the notification and
 * stops itself within the same onStartCommand call. removeNotification is the entry point: it
 * starts the service with an explicit intent, and binding is not supported.
 */
package com.zennolix.bestapplock.appslocker2019.lock;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zennolix.bestapplock.appslocker2019.ui.MainActivityAppslock;
import com.appslock.bestapplock.appslocker2019.R;

public class HelperService extends Service {
    public HelperService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final PendingIntent activity = PendingIntent.getActivity(this, 0, new Intent(this, MainActivityAppslock.class), 0);

        final String title = getString(R.string.notification_title);
        final String subtitle = getString(R.string.notification_state_locked);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(title);
        builder.setContentText(subtitle);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(activity);
        builder.setOngoing(true);
        final Notification notification = builder.build();

        Log.d("", "Starting fg");
        // Briefly go foreground, then drop the notification and stop
        startForeground(11259186, notification);

        // Passing true removes the notification that startForeground posted; stopSelf then ends
        // this started service.
        stopForeground(true);
        stopSelf();

        // The system will not recreate the service if it is killed, since each start finishes all
        // its work at once.
        return START_NOT_STICKY;
    }

    public static void removeNotification(Context context) {
        context.startService(new Intent(context, HelperService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
