/*
 * Shows the start layout and routes its four buttons through one onClick handler, each opening one
 * screen; the gallery button may open a second screen on top of the first.
 */
package com.zennolix.bestapplock.appslocker2019.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zennolix.bestapplock.appslocker2019.gallerylocker.DisclosureGalleryLocker;
import com.zennolix.bestapplock.appslocker2019.gallerylocker.MenuActivity;
import com.zennolix.bestapplock.appslocker2019.gallerylocker.Preferences;
import com.zennolix.bestapplock.appslocker2019.lock.AppManagerActivity;
import com.zennolix.bestapplock.appslocker2019.lock.LockDesignsActivity;
import com.appslock.bestapplock.appslocker2019.R;

/**
 * The start screen: lock designs, app manager, gallery locker and settings.
 */
public class MainActivityAppslock extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_appslock);
    }

    public void onClick(View view) {
        // Views with any other id fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.btnDesigns:
                startActivity(new Intent(this, LockDesignsActivity.class));
                break;
            case R.id.btnApps:
                startActivity(new Intent(this, AppManagerActivity.class));
                break;
            case R.id.btnGallery:
                // The order matters: the screen started last is the one shown, so swapping these
                // two calls would put the gallery locker over the disclosure.
                startActivity(new Intent(this, MenuActivity.class));
                // The disclosure opens over the gallery locker until the user chose Never.
                if (!Preferences.getShow(this)) {
                    // getShow stays false until Never is stored, so the first visit always shows
                    // the disclosure.
                    startActivity(new Intent(this, DisclosureGalleryLocker.class));
                }
                break;
            case R.id.btnSettings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }
}
