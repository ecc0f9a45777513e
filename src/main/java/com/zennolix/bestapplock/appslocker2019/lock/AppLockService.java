/*
 * Runs as a foreground service that loads the locked package names when it is created and polls
 * the front package every quarter second on its handler. A change of front package clears the
 * remembered unlock and, for a locked package, asks LockService for its unlock screen; LockService
 * sets sOpenPackage after a right entry. start and stop also store the lock switch in the default
 * preferences.
 */
package com.zennolix.bestapplock.appslocker2019.lock;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.zennolix.bestapplock.appslocker2019.ui.MainActivityAppslock;
import com.zennolix.bestapplock.appslocker2019.util.PrefUtils;
import com.appslock.bestapplock.appslocker2019.R;

import java.util.HashMap;
import java.util.Map;

/**
 * While running, watches the package in front (MyAccessibilityService.packageName) and shows
 * LockService's unlock screen over each locked one. An unlocked package stays open until another
 * package comes to the front.
 */
public class AppLockService extends Service {
    public static final String BROADCAST_SERVICE_STARTED = "com.appslock.fingerprint.intent.action.service_started";
    public static final String BROADCAST_SERVICE_STOPPED = "com.appslock.fingerprint.intent.action.service_stopped";
    private static final long WATCH_INTERVAL_MS = 250;

    /** Package name → locked. */
    public static Map<String, Boolean> mLockedPackages = new HashMap<>();
    /** The package last unlocked on LockService's screen. */
    static String sOpenPackage;
    /**
     * Set in onCreate and cleared in onDestroy; isRunning and toggle read only this flag.
     */
    private static boolean sRunning;

    private final Handler mHandler = new Handler();
    private String mFrontPackage;
    /**
     * Reschedules itself after each check, so polling continues until onDestroy removes it.
     */
    private final Runnable mWatcher = new Runnable() {
        @Override
        public void run() {
            onFrontPackage(MyAccessibilityService.packageName);
            mHandler.postDelayed(this, WATCH_INTERVAL_MS);
        }
    };

    public static void start(Context context) {
        // The preference is written before the start request, so it is already set before onCreate
        // runs.
        setLockEnabled(context, true);
        context.startService(new Intent(context, AppLockService.class));
    }

    public static void stop(Context context) {
        setLockEnabled(context, false);
        context.stopService(new Intent(context, AppLockService.class));
    }

    public static boolean isRunning(Context context) {
        return sRunning;
    }

    /**
     * Stops the service when it runs, else starts it. Returns the new running state.
     */
    public static boolean toggle(Context context) {
        if (isRunning(context)) {
            stop(context);
            return false;
        }
        start(context);
        return true;
    }

    private static void setLockEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_key_AppsLock), enabled).apply();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sRunning = true;
        // The locked set is read only here, so apps locked or unlocked later take effect when the
        // service is next created.
        mLockedPackages.clear();
        for (String packageName : PrefUtils.getLockedApps(this)) {
            mLockedPackages.put(packageName, true);
        }
        startForeground(11259186, new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.notification_title))
                .setContentText(getString(R.string.notification_state_locked))
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivityAppslock.class), 0))
                .setOngoing(true)
                .build());
        HelperService.removeNotification(this);
        sendBroadcast(new Intent(BROADCAST_SERVICE_STARTED));
        mHandler.post(mWatcher);
    }

    private void onFrontPackage(String packageName) {
        // Skipping this app's own package means passing through it never counts as a switch: front
        // A, then this app, then A again leaves mFrontPackage at A and asks for nothing.
        if (packageName == null || packageName.equals(getPackageName()) || packageName.equals(mFrontPackage)) {
            return;
        }
        mFrontPackage = packageName;
        // Example: A is unlocked, then B comes to the front. B differs from sOpenPackage, which is
        // cleared, so going back to A later shows the unlock screen again.
        if (!packageName.equals(sOpenPackage)) {
            sOpenPackage = null;
            if (Boolean.TRUE.equals(mLockedPackages.get(packageName))) {
                LockService.showUnlock(this, packageName);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: if the system kills the service it is recreated, and onCreate reloads the locked
        // packages.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removing the watcher first stops any further checks once the service is going away.
        mHandler.removeCallbacks(mWatcher);
        sRunning = false;
        stopForeground(true);
        sendBroadcast(new Intent(BROADCAST_SERVICE_STOPPED));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
