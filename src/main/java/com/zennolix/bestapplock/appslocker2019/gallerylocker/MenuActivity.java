/*
 * Shows a menu screen with a banner ad and three buttons, each opening TattoGallery for one kind
 * of hidden media. The banner is built in code and always requested, and the network state only
 * decides whether its container is shown.
 */
package com.zennolix.bestapplock.appslocker2019.gallerylocker;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.appslock.bestapplock.appslocker2019.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MenuActivity extends AppCompatActivity {
    private LinearLayout adLayout;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView, which is
        // when window features must be set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // The banner is created in code and added to adLayout rather than declared in the layout.
        adview = new AdView(this);
        adview.setAdSize(AdSize.SMART_BANNER);
        adview.setAdUnitId(getString(R.string.adMobBannerId));
        adLayout = findViewById(R.id.adLayout);
        adLayout.addView(adview);
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
        // The ad request above is made either way, and this check only shows or removes the
        // container.
        if (isOnline()) {
            adLayout.setVisibility(View.VISIBLE);
        } else {
            adLayout.setVisibility(View.GONE);
        }

    }


    private AdView adview;



    /**
     * True only when there is an active network that is connected or connecting.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    /**
     * Each button passes the singular kind as "type" and, as "typeTwo", the spelling
     * MainActivityGalleryLocker uses for its type, for example "image" and "images".
     */
    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.btnImage:
                startActivity(new Intent(MenuActivity.this, TattoGallery.class)
                        .putExtra("type", "image")
                        .putExtra("typeTwo", "images")
                        );
                break;
            case R.id.btnVideo:
                startActivity(new Intent(MenuActivity.this, TattoGallery.class)
                        .putExtra("type", "video")
                        .putExtra("typeTwo", "video")
                        );
                break;
            case R.id.btnAudio:
                startActivity(new Intent(MenuActivity.this, TattoGallery.class).putExtra("type", "audio")
                .putExtra("typeTwo", "audio")
                );
                break;


        }
    }

    private void requestNewInterstitial() {

    }
}
