package com.zennolix.bestapplock.appslocker2019.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.appslock.bestapplock.appslocker2019.R;

/**
 * The lock saved in the default shared preferences, read when this object is made: its type
 * (1 password, 2 pattern, 0 while none was ever saved), the password and the pattern.
 */
public class LockPreferences {
    public static final int TYPE_PASSWORD = 1;
    public static final int TYPE_PATTERN = 2;

    public int type;
    public String password;
    public String pattern;

    public LockPreferences(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        type = prefs.getInt(context.getString(R.string.pref_key_lock_type), 0);
        password = prefs.getString(context.getString(R.string.pref_key_password), null);
        pattern = prefs.getString(context.getString(R.string.pref_key_pattern), null);
    }

    /**
     * The saved entry of the type in force: the password, the pattern, or null.
     */
    public String getCurrentPassword() {
        return type == TYPE_PASSWORD ? password : type == TYPE_PATTERN ? pattern : null;
    }

    /**
     * Saves a new lock of the given type, which then is the type in force.
     */
    public static void save(Context context, int type, String entry) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(context.getString(R.string.pref_key_lock_type), type)
                .putString(context.getString(type == TYPE_PASSWORD ? R.string.pref_key_password : R.string.pref_key_pattern), entry)
                .apply();
    }
}
