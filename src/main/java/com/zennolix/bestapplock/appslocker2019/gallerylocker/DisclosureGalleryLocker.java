/*
 * Shows a notice screen with two buttons that both close it; only the "never" button also saves a
 * flag through Preferences.setShow first.
 */
package com.zennolix.bestapplock.appslocker2019.gallerylocker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.appslock.bestapplock.appslocker2019.R;

public class DisclosureGalleryLocker extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclosure_gallery_locker);
    }

    public void onBtnClick(View v){
        switch (v.getId()){
            case R.id.btnOk:
                finish();
                break;
            case R.id.btnNever:
                // Stores true before finish() so the choice is saved even though the screen closes
                // right after.
                Preferences.setShow(this,true);
                finish();
                break;
        }
    }
}
