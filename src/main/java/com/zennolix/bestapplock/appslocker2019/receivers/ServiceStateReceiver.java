/*
 * Listens for the lock service's own start and stop broadcasts and shows a toast for each. On a
 * stop it reads the screen-lock and apps-lock settings and starts the service again if either is
 * enabled, so the service comes back while any lock feature is in use.
 */
package com.zennolix.bestapplock.appslocker2019.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zennolix.bestapplock.appslocker2019.lock.AppLockService;
import com.zennolix.bestapplock.appslocker2019.util.PrefUtils;
import com.appslock.bestapplock.appslocker2019.R;

/**
 * Receiver to take any necessary action on Service Stopped event
 */
public class ServiceStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ServiceStateReceiver", "ServiceStateReceiver onReceive Called");
        Log.d("ServiceStateReceiver", "Received Broadcast (action=" + intent.getAction());
        // Comparing from the constant's side keeps a null action from throwing; any other action
        // is ignored.
        if (AppLockService.BROADCAST_SERVICE_STOPPED.equals(intent.getAction())) {
            Toast.makeText(context, "ServiceStateReceiver BROADCAST_SERVICE_STOPPED", Toast.LENGTH_LONG).show();
            // In case the service provides critical functionality
            // i.e. screen lock , apps lock. Restart service
            PrefUtils mPrefUtils = new PrefUtils(context);
            boolean screenLockEnabled = mPrefUtils.getBoolean(R.string.pref_key_ScreenLock, R.bool.pref_def_ScreenLock);
            boolean appsLockEnabled = mPrefUtils.getBoolean(R.string.pref_key_AppsLock, R.bool.pref_def_AppsLock);
            // For example, screen lock off and apps lock on still restarts the service; only both
            // off leaves it stopped.
            if (screenLockEnabled || appsLockEnabled) {
                Log.d("ServiceStateReceiver", "Starting service from ServiceStateReceiver");
                AppLockService.start(context);
            }
        } else if (AppLockService.BROADCAST_SERVICE_STARTED.equals(intent.getAction())) {
            Toast.makeText(context, "ServiceStateReceiver BROADCAST_SERVICE_STARTED", Toast.LENGTH_LONG).show();
        }
    }
}
