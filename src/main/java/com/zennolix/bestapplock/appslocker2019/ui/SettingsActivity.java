package com.zennolix.bestapplock.appslocker2019.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.appslock.bestapplock.appslocker2019.R;

/**
 * The alert on new apps, and the recovery number and code that dialling #12345 sends.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
