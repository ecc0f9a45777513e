/*
 * Reacts to system package broadcasts. When a package is added, it may warn about this app's own
 * installer record and can offer to add the new package to the lock list. For install, add and
 * remove events it then looks for leftover APK files whose names contain the package name and
 * offers to delete each one. Lock choices go through a preferences editor held in a field, so that
 * editor must exist before the dialog buttons call setLocked. Every prompt is a dialog raised as
 * an overlay window from the receiver's context.
 */
package com.zennolix.bestapplock.appslocker2019.receivers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.zennolix.bestapplock.appslocker2019.MyNotificationManager;
import com.zennolix.bestapplock.appslocker2019.appselect.AppListElement;
import com.zennolix.bestapplock.appslocker2019.lock.AppLockService;
import com.zennolix.bestapplock.appslocker2019.ui.MainActivityAppslock;
import com.zennolix.bestapplock.appslocker2019.util.PrefUtils;
import com.appslock.bestapplock.appslocker2019.R;

import java.io.File;
import java.util.Set;

@SuppressWarnings("deprecation")
public class AppListener extends BroadcastReceiver {

    /**
     * Editor over the per-app preferences; created in onReceive for each added package and used
     * later by the dialog callbacks, so it outlives the call that created it.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Static, yet rebuilt on every broadcast, so it reflects the context of the latest onReceive.
     */
    private static PrefUtils mPrefUtils;
    /**
     * Holds only the most recent dialog; each new prompt overwrites the reference.
     */
    private AlertDialog alertdialog;
    // From Android O on, the system refuses TYPE_SYSTEM_ALERT for an app's own windows.
    private static final int ALERT_TYPE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

    @Override
    public void onReceive(final Context context, Intent intent) {

        mPrefUtils = new PrefUtils(context);
        Log.d("AppListenerReceiver", "AppListenerReceiver recevied");
        // Each branch takes the package name from the intent data: for a data URI such as
        // package:com.example.app, getSchemeSpecificPart returns com.example.app.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_INSTALL)) {
            // The scan root is the external storage root when it is mounted, otherwise this app's
            // private files directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                checkDeletedAppAPK(context, new File(Environment.getExternalStorageDirectory().toString()), intent.getData().getSchemeSpecificPart());
            } else {
                checkDeletedAppAPK(context, new File(context.getFilesDir().toString()), intent.getData().getSchemeSpecificPart());
            }
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // Alert user for security purpose
            if (!isStoreVersion(context)) {
                // isStoreVersion checks who installed this app itself, not the new package, so
                // this notification depends only on this app's own installer record.
                new MyNotificationManager(context).showSmallNotification("Warning ! \n App is installed from unauthorized Source.", "", new Intent(context, MainActivityAppslock.class));
            }
            // The lock prompt appears only when the new-app alert setting is on; the boolean
            // resource gives the default when the setting was never saved.
            if (mPrefUtils.getBoolean(R.string.pref_key_new_apps_lock_alert, R.bool.pref_def_new_apps_lock_alert)) {
                PackageManager packageManager = context.getApplicationContext().getPackageManager();
                ApplicationInfo ai = null;
                // A package that cannot be resolved still gets a prompt, labelled (unknown).
                try {
                    ai = packageManager.getApplicationInfo(intent.getData().getSchemeSpecificPart(), 0);
                } catch (final PackageManager.NameNotFoundException e) {
                    ai = null;
                }
                final String applicationName = ai != null ? packageManager.getApplicationLabel(ai).toString() : "(unknown)";

                final AppListElement item = new AppListElement(applicationName, intent.getData().getSchemeSpecificPart(), 1);
                // Must be set before the dialog is built, because both button handlers write
                // through this editor.
                mEditor = PrefUtils.appsPrefs(context).edit();
                if (!PrefUtils.getLockedApps(context).contains(item.packageName)) { //When app Not in list
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog);
                    builder.setTitle(context.getString(R.string.app_name));
                    builder.setMessage("do you want to lock this App?" + "\n" + applicationName);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (item.isApp()) {
                                // setLocked stages true for the package when the flag is set and
                                // removes its key otherwise; apply then persists the change.
                                setLocked(item.locked, item.packageName);
                                PrefUtils.apply(mEditor);
                                //Reload the service's locked packages map.
                                Set<String> lockedApps = PrefUtils.getLockedApps(context);
                                // The service's in-memory map is rebuilt from scratch rather than
                                // patched, so entries no longer in the stored set drop out; each
                                // locked package maps to its stored flag, defaulting to false when
                                // absent.
                                if (!AppLockService.mLockedPackages.isEmpty()) {
                                    AppLockService.mLockedPackages.clear();
                                }
                                for (String packageName : lockedApps) {
                                    AppLockService.mLockedPackages.put(packageName, PrefUtils.appsPrefs(context).getBoolean(packageName, false));
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (item.isApp()) {
                                // No inverts the element's flag before storing it, so it writes
                                // the opposite of what Yes would store.
                                item.locked = !item.locked;
                                setLocked(item.locked, item.packageName);
                                PrefUtils.apply(mEditor);
                            }
                            dialog.cancel();
                        }
                    });
                    builder.setIcon(R.mipmap.ic_launcher);
                    alertdialog = builder.create();
                    // A receiver context has no activity window, so the dialog needs an overlay
                    // window type before show; otherwise showing it would have no window token.
                    alertdialog.getWindow().setType(ALERT_TYPE);
                    alertdialog.show();
                }
            }
            // The leftover-APK check runs for every added package, whether or not the lock prompt
            // was shown.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                checkDeletedAppAPK(context, new File(Environment.getExternalStorageDirectory().toString()), intent.getData().getSchemeSpecificPart());
            } else {
                checkDeletedAppAPK(context, new File(context.getFilesDir().toString()), intent.getData().getSchemeSpecificPart());
            }
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                checkDeletedAppAPK(context, new File(Environment.getExternalStorageDirectory().toString()), intent.getData().getSchemeSpecificPart());
            } else {
                checkDeletedAppAPK(context, new File(context.getFilesDir().toString()), intent.getData().getSchemeSpecificPart());
            }
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)) {
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_RESTARTED)) {
        }
    }


    /**
     * Stages a true entry for each given package when locked is set, or removes its entry when it
     * is not, without committing; the caller must apply mEditor afterwards. Requires onReceive to
     * have created mEditor first.
     */
    public void setLocked(boolean locked, String... packageNames) {

        Log.d("", "setLocked");
        for (String pkg : packageNames) {
            if (locked)
                mEditor.putBoolean(pkg, true);
            else
                mEditor.remove(pkg);

        }
    }

    //method to check apk for deleted apps and give user choice to delete them
    public void checkDeletedAppAPK(final Context context, File dir, String packageName) {

        // listFiles returns null when the directory does not exist or cannot be read, and then
        // nothing is shown.
        File list[] = dir.listFiles();
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                // Searches only one level deep: files directly in dir and files inside its
                // immediate subdirectories; deeper folders are not visited.
                if (list[i].isDirectory()) {
                    final File subFiles[] = list[i].listFiles();
                    if (subFiles != null) {
                        for (int j = 0; j < subFiles.length; j++) {
                            // A file matches when its name ends in .apk and contains the package
                            // name anywhere; for com.example.app, com.example.app-1.apk matches
                            // but base.apk does not. Each match gets its own dialog.
                            if (!subFiles[j].isDirectory() && subFiles[j].isFile() && subFiles[j].getName().endsWith(".apk") && subFiles[j].getName().contains(packageName)) {
                                // Anonymous listeners can capture only effectively final locals,
                                // so the loop index is copied.
                                final int finalJ = j;
                                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog);
                                builder.setTitle(context.getString(R.string.app_name));
                                builder.setMessage("App is Removed but its file still exists in device" + "\n" + " Do you want to remove its apk file from device?");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // Only thrown exceptions are caught and logged here;
                                            // the boolean result of delete is not checked.
                                            subFiles[finalJ].getAbsoluteFile().delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.cancel();
                                    }
                                });
                                builder.setIcon(R.mipmap.ic_launcher);
                                alertdialog = builder.create();
                                alertdialog.getWindow().setType(ALERT_TYPE);
                                alertdialog.show();
                            }
                        }
                    }
                } else if (list[i].isFile() && list[i].getName().endsWith(".apk") && list[i].getName().contains(packageName)) {
                    final int finalI = i;
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog);
                    builder.setTitle(context.getString(R.string.app_name));
                    builder.setMessage("App is Removed but its file still exists in device" + "\n" + " Do you want to remove its apk file from device?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                list[finalI].getAbsoluteFile().delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.setIcon(R.mipmap.ic_launcher);
                    alertdialog = builder.create();
                    alertdialog.getWindow().setType(ALERT_TYPE);
                    alertdialog.show();
                }
            }
        }
    }

    /**
     * Returns true when the package manager reports a non-empty installer name for this app; a
     * null or empty name, or any Throwable from the lookup, gives false.
     */
    public static boolean isStoreVersion(Context context) {
        boolean appInstallFrom = false;
        try {
            final String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            appInstallFrom = !TextUtils.isEmpty(installerPackageName);
        } catch (Throwable err) {
            // ignore..
        }
        return appInstallFrom;
    }

    /**
     * Returns the percentage of memory in use, worked out in whole MiB: with totalMem 4096 MiB and
     * availMem 1024 MiB it gives (4096 - 1024) * 100.0 / 4096 = 75.
     */
    private int getCurrentRAM_Memory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        int availableMegs = (int) (mi.availMem / 1048576L);
        availableMegs = availableMegs / 1024;//in gb
        // Each byte count is divided down to whole MiB before the multiplication, so the
        // percentage is truncated to an int afterwards.
        int percentUsed = (int) ((mi.totalMem - mi.availMem) / 1048576L * 100.0 / (mi.totalMem / 1048576L));

        return (percentUsed);
    }

}
