package com.zennolix.bestapplock.appslocker2019.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zennolix.bestapplock.appslocker2019.lock.LockPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reads the settings from the default shared preferences, with keys and defaults taken from
 * resources, and gives the two preference files of marked apps: the locked apps and the apps
 * marked for uninstall, each package name mapped to true.
 */
public class PrefUtils {
    private final Context mContext;
    private final SharedPreferences mPrefs;

    public PrefUtils(Context context) {
        mContext = context;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(int keyResId, int defResId) {
        return mPrefs.getBoolean(mContext.getString(keyResId), mContext.getResources().getBoolean(defResId));
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public String getString(int keyResId) {
        return mPrefs.getString(mContext.getString(keyResId), null);
    }

    /**
     * True when no password (lock type 1) or no pattern (lock type 2) is saved for the lock type
     * in force, and when no type is.
     */
    public boolean isCurrentPasswordEmpty() {
        return TextUtils.isEmpty(new LockPreferences(mContext).getCurrentPassword());
    }

    public static SharedPreferences appsPrefs(Context context) {
        return context.getSharedPreferences("locked_apps", Context.MODE_PRIVATE);
    }

    public static Set<String> getLockedApps(Context context) {
        Set<String> apps = new HashSet<>();
        for (Map.Entry<String, ?> entry : appsPrefs(context).getAll().entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) {
                apps.add(entry.getKey());
            }
        }
        return apps;
    }

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static SharedPreferences uninsappsPrefs(Context context) {
        return context.getSharedPreferences("uninstall_apps", Context.MODE_PRIVATE);
    }
}
