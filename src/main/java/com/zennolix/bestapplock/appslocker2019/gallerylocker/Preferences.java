/*
 * Keeps one boolean under a single key of the default shared preferences: setShow stores the
 * user's Never choice with an asynchronous apply, and getShow returns it, which is false until it
 * is first written.
 */
package com.zennolix.bestapplock.appslocker2019.gallerylocker;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether the user chose Never on the gallery locker's disclosure.
 */
public class Preferences {
    private static final String KEY_SHOW = "disclosure_never";

    public static void setShow(Context context, boolean never) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_SHOW, never).apply();
    }

    public static boolean getShow(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SHOW, false);
    }
}
