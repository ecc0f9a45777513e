/*
 * Lets the user pick a lock screen theme from a set of buttons and start or stop the app lock
 * service from the same screen. onCreate builds the layout and a banner ad, and shows the ad strip
 * only when a network is connected or connecting. onClick dispatches on the tapped view's id. Each
 * theme button writes its theme name into DesignPrefference for every asset its lock kind uses. If
 * the stored lock kind differs from that theme's kind, it asks LockService to open the creation
 * screen for the kind. The remaining buttons open other screens or call toggleService, which works
 * with AppLockService, PrefUtils and the warning dialog.
 */
package com.zennolix.bestapplock.appslocker2019.lock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennolix.bestapplock.appslocker2019.OnlineThemes.OnlineThemes;
import com.zennolix.bestapplock.appslocker2019.ui.CustomDialogClass;
import com.zennolix.bestapplock.appslocker2019.util.DialogSequencer;
import com.zennolix.bestapplock.appslocker2019.util.PrefUtils;
import com.zennolix.bestapplock.appslocker2019.webservice.BackgroundsFetch;
import com.appslock.bestapplock.appslocker2019.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;

public class LockDesignsActivity extends AppCompatActivity {



    /**
     * Lock view found inside a layout_alias_locker layout that is inflated here but never added to
     * this screen.
     */
    private ViewGroup mLockView;
    private LinearLayout adLayout;
    /**
     * Lock settings. onClick swaps in a new instance before it reads options.type, so the
     * comparison sees the latest stored kind.
     */
    public LockPreferences options;
    /**
     * Lock kind last passed to LockService.showCreate: TYPE_PATTERN or TYPE_PASSWORD.
     */
    private int type;
    ImageView flowerDesign;
     /**
      * toggleService starts this sequencer when addEmptyPasswordDialog returns true.
      */
     private DialogSequencer mSequencer;
     private AdView adview;
    /**
     * Cached service state. onCreate sets it, and setServiceState overwrites it.
     */
    private boolean mServiceRunning = false;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both title-removal steps run before setContentView, because a window feature request
        // made after content is added throws.
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);

        mSequencer = new DialogSequencer();


        // Snapshot taken at creation. toggleService asks AppLockService again instead of reading
        // this field.
        mServiceRunning = AppLockService.isRunning(getApplicationContext());

        setContentView(R.layout.activity_lock_designs);
        flowerDesign=findViewById(R.id.flower_design);



        // The null parent means the XML root's layout parameters are not applied and the view
        // stays detached from any hierarchy.
        mLockView = LayoutInflater.from(this).inflate(R.layout.layout_alias_locker, null).findViewById(R.id.lock_lockview);


        options = new LockPreferences(this);

        // The banner is built in code with the unit id from string resources, then added to
        // adLayout before its request is sent.
        adview = new AdView(this);
        adview.setAdSize(AdSize.SMART_BANNER);
        adview.setAdUnitId(getString(R.string.adMobBannerId));

        adLayout = findViewById(R.id.adLayout);
        adLayout.addView(adview);

        AdRequest request = new AdRequest.Builder().build();
        adview.loadAd(request);

        // The ad is requested whether or not a network is up. Only the strip's visibility follows
        // the connection, and GONE makes it take no space when offline.
        if (isOnline())
            adLayout.setVisibility(View.VISIBLE);
        else
            adLayout.setVisibility(View.GONE);

    }







    /**
     * getActiveNetworkInfo returns null when there is no active network, so that case counts as
     * offline, like a network that is neither connected nor connecting.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Handles taps by view id. An id that matches no case does nothing. Every theme case writes
     * its assets first, then may open lock creation, then always shows the same toast.
     */
    public void onClick(View view) {
        // The stored kind is read on each click, as a lock created from this screen changes it.
        options = new LockPreferences(this);
        switch (view.getId()) {



            // This heart button stores the car theme for the four pattern assets: background,
            // pressed, cancel and unpressed. It sets no design name, so whatever name was saved
            // earlier stays.
            case  R.id.heart_design_pattern:

                DesignPrefference.setDesignBackground(this,"car");
                DesignPrefference.setPatternPress(this,"car");
                DesignPrefference.setpatternCancel(this,"car");
                DesignPrefference.setUnpress(this,"car");
                // The creation screen opens only when the stored kind is not pattern. For example,
                // with TYPE_PASSWORD stored, this calls showCreate(this, TYPE_PATTERN). With a
                // pattern lock already set, only the assets change.
                if(options.type!=LockPreferences.TYPE_PATTERN){
                  try {
                      type=LockPreferences.TYPE_PATTERN;
                      LockService.showCreate(this,type);
                  }catch (Exception e){
                      e.printStackTrace();
                  }

                }
                // Shown whether or not the creation screen opened.
                Toast.makeText(this, "Theme Selected", Toast.LENGTH_SHORT).show();
                break;


            // Like the heart case, this writes the four pattern assets without a design name.
            case  R.id.ghost_design_pattern:
                DesignPrefference.setDesignBackground(this,"ghost");
                DesignPrefference.setPatternPress(this,"ghost");
                DesignPrefference.setpatternCancel(this,"ghost");
                DesignPrefference.setUnpress(this,"ghost");
                if(options.type!=LockPreferences.TYPE_PATTERN){
                    try {
                        type=LockPreferences.TYPE_PATTERN;
                        LockService.showCreate(this,type);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                Toast.makeText(this, "Theme Selected", Toast.LENGTH_SHORT).show();
                break;


            // Password themes store background, keyboard, cross and tick assets plus one color,
            // instead of the pattern assets.
            case  R.id.ghost_desing_password:
                DesignPrefference.setDesignBackground(this,"ghost");
                DesignPrefference.setKeyboaerd(this,"ghost");
                DesignPrefference.setCross(this,"ghost");
                DesignPrefference.setTick(this,"ghost");
                // Color saved with the theme. It is white here and for most password themes, and
                // black for lamp and pumpkin.
                DesignPrefference.setColor(this,Color.WHITE);

                // Same gate as the pattern cases, but against TYPE_PASSWORD: a stored pattern lock
                // leads to showCreate(this, TYPE_PASSWORD).
                if(options.type!=LockPreferences.TYPE_PASSWORD){
                    try {
                         type=LockPreferences.TYPE_PASSWORD;
                        LockService.showCreate(this,type);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                Toast.makeText(this, "Theme Selected", Toast.LENGTH_SHORT).show();
                break;


            case  R.id.flower_password_design:
                DesignPrefference.setDesignBackground(this,"flower");

                DesignPrefference    .setKeyboaerd(this,"flower");
                DesignPrefference.setCross(this,"flower");
                DesignPrefference.setTick(this,"flower");
                DesignPrefference.setColor(this,Color.WHITE);

                if(options.type!=LockPreferences.TYPE_PASSWORD){
                    try {
                        type=LockPreferences.TYPE_PASSWORD;
                        LockService.showCreate(this,type);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                Toast.makeText(this, "Theme Selected", Toast.LENGTH_SHORT).show();
                break;

            // flowerDesign, looked up in onCreate, is this button's view. Unlike heart and ghost,
            // this pattern case also saves a design name.
            case  R.id.flower_design:


                DesignPrefference. setDesignBackground(this,"flower");
                DesignPrefference.setDesignName(this,"flower");

                DesignPrefference.setUnpress(this,"flower");
                DesignPrefference.setPatternPress(this,"flower");
                DesignPrefference.setpatternCancel(this,"flower");
                if(options.type!=LockPreferences.TYPE_PATTERN){
                    try {
                        type=LockPreferences.TYPE_PATTERN;

                        LockService.showCreate(this,type);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
               Toast.makeText(this, "Theme Selected", Toast.LENGTH_SHORT).show();
                break;

            case  R.id.lamp_password_design:
                DesignPrefference.setDesignBackground(this,"lamp");
                DesignPrefference.setKeyboaerd(this,"lamp");
                DesignPrefference.setCross(this,"lamp");
                DesignPrefference.setTick(this,"lamp");
                // Black for lamp, as for pumpkin.
                DesignPrefference.setColor(this,Color.BLACK);

                if(options.type!=LockPreferences.TYPE_PASSWORD){
                    try {
                        type=LockPreferences.TYPE_PASSWORD;

                        LockService.showCreate(this,type);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                Toast.makeText(this, "Theme Selected", Toast.LENGTH_SHORT).show();
                break;
            // Writes the lamp background, design name and three pattern assets, then applies the
            // pattern gate.
            case  R.id.lamp_pattern_design:
                DesignPrefference.setDesignBackground(this,"lamp");
                DesignPrefference.setDesignName(this,"lamp");
                DesignPrefference.setUnpress(this,"lamp");
                DesignPrefference.setPatternPress(this,"lamp");
                DesignPrefference.setpatternCancel(this,"lamp");
                if(options.type!=LockPreferences.TYPE_PATTERN){
                    try {
                        type=LockPreferences.TYPE_PATTERN;

                        LockService.showCreate(this,type);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                Toast.makeText(this, "Theme Selected", Toast.LENGTH_SHORT).show();
                break;
            // Pumpkin password theme, saved with black as its color.
            case  R.id.pumpkin_pass_design:
                DesignPrefference.setDesignBackground(this,"pumpkin");
                DesignPrefference.setKeyboaerd(this,"pumpkin");
                DesignPrefference.setCross(this,"pumpkin");
                DesignPrefference.setTick(this,"pumpkin");
                DesignPrefference.setColor(this,Color.BLACK);

                if(options.type!=LockPreferences.TYPE_PASSWORD){
                    try {
                        type=LockPreferences.TYPE_PASSWORD;

                        LockService.showCreate(this,type);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                Toast.makeText(this, "Theme Selected", Toast.LENGTH_SHORT).show();
                break;
            // Writes the pumpkin design name along with the pattern assets.
            case  R.id.pumpkin_patt_desing:
                DesignPrefference.setDesignBackground(this,"pumpkin");

                DesignPrefference.setDesignName(this,"pumpkin");
               DesignPrefference.setUnpress(this,"pumpkin");
               DesignPrefference.setPatternPress(this,"pumpkin");
               DesignPrefference.setpatternCancel(this,"pumpkin");
                if(options.type!=LockPreferences.TYPE_PATTERN){
                    try {
                        type=LockPreferences.TYPE_PATTERN;

                        LockService.showCreate(this,type);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                Toast.makeText(this, "Theme Selected", Toast.LENGTH_SHORT).show();
                break;

            // The car password theme pairs with the car pattern assets that the heart button
            // writes.
            case  R.id.car_desing_password:
                DesignPrefference.setDesignBackground(this,"car");
                DesignPrefference.setKeyboaerd(this,"car");
                DesignPrefference.setCross(this,"car");
                DesignPrefference.setTick(this,"car");
                DesignPrefference.setColor(this,Color.WHITE);

                if(options.type!=LockPreferences.TYPE_PASSWORD){
                    try {
                        type=LockPreferences.TYPE_PASSWORD;

                        LockService.showCreate(this,type);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                Toast.makeText(this, "Theme Selected", Toast.LENGTH_SHORT).show();
                break;

            // Here the color is written before cross and tick. The order does not matter, since
            // each setter stores its own value.
            case  R.id.baloon_pass_design:
               DesignPrefference. setDesignBackground(this,"baloon");
                DesignPrefference.setKeyboaerd(this,"baloon");
                DesignPrefference.setColor(this,Color.WHITE);

                DesignPrefference. setCross(this,"baloon");
                DesignPrefference. setTick(this,"baloon");
                if(options.type!=LockPreferences.TYPE_PASSWORD){
                    try {
                        type=LockPreferences.TYPE_PASSWORD;

                        LockService.showCreate(this,type);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                Toast.makeText(this, "Theme Selected", Toast.LENGTH_SHORT).show();
                break;

            // Writes the baloon background, name and pattern assets, then the usual pattern gate.
            case  R.id.baloon_patt_desing:




                DesignPrefference.setDesignBackground(this,"baloon");

                DesignPrefference.setDesignName(this,"baloon");
                DesignPrefference.setUnpress(this,"baloon");
                DesignPrefference.setPatternPress(this,"baloon");
                DesignPrefference.setpatternCancel(this,"baloon");
                if(options.type!=LockPreferences.TYPE_PATTERN){
                    try {
                        type=LockPreferences.TYPE_PATTERN;
                        LockService.showCreate(this,type);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                Toast.makeText(this, "Theme Selected", Toast.LENGTH_SHORT).show();
                break;

            // Writes the fire theme for background, name and all three pattern assets.
            case  R.id.fire_pattern_design:
                DesignPrefference. setDesignBackground(this,"fire");
                DesignPrefference.setDesignName(this,"fire");
                DesignPrefference.setUnpress(this,"fire");
                DesignPrefference.setPatternPress(this,"fire");
                DesignPrefference.setpatternCancel(this,"fire");
                if(options.type!=LockPreferences.TYPE_PATTERN){
                    try {
                        type=LockPreferences.TYPE_PATTERN;

                        LockService.showCreate(this,type);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                Toast.makeText(this, "Theme Selected", Toast.LENGTH_SHORT).show();
                break;

            // Fire password theme, saved with white as its color.
            case  R.id.fire_password_design:
                DesignPrefference.setDesignBackground(this,"fire");

                DesignPrefference.setKeyboaerd(this,"fire");
                DesignPrefference.setColor(this,Color.WHITE);
               DesignPrefference. setCross(this,"fire");
                DesignPrefference. setTick(this,"fire");
                if(options.type!=LockPreferences.TYPE_PASSWORD){
                    try {
                       type=LockPreferences.TYPE_PASSWORD;

                        LockService.showCreate(this,type);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                Toast.makeText(this, "Theme Selected", Toast.LENGTH_SHORT).show();
                break;

            // Firefly pattern theme: same five writes as the other named pattern themes.
            case  R.id.firefly_pattern_design:


              DesignPrefference.setDesignBackground(this,"firefly");
                DesignPrefference.setDesignName(this,"firefly");
                DesignPrefference.setUnpress(this,"firefly");
                DesignPrefference.setPatternPress(this,"firefly");
                DesignPrefference.setpatternCancel(this,"firefly");
                if(options.type!=LockPreferences.TYPE_PATTERN){
                    try {
                        type=LockPreferences.TYPE_PATTERN;
                        LockService.showCreate(this,type);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
               Toast.makeText(this, "Theme Selected", Toast.LENGTH_SHORT).show();
                break;

            case  R.id.firefly_password_design:
                DesignPrefference.setDesignBackground(this,"firefly");
                DesignPrefference.setKeyboaerd(this,"firefly");
               DesignPrefference. setCross(this,"firefly");
                DesignPrefference. setTick(this,"firefly");
                DesignPrefference.setColor(this,Color.WHITE);
                if(options.type!=LockPreferences.TYPE_PASSWORD){
                    try {
                        type=LockPreferences.TYPE_PASSWORD;
                        LockService.showCreate(this,type);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
               Toast.makeText(this, "Theme Selected", Toast.LENGTH_SHORT).show();
                break;

            // Santa password theme. The remaining santa pattern case follows the same shape.
            case  R.id.santa_password_design:
                DesignPrefference. setDesignBackground(this,"santa");
                DesignPrefference.setKeyboaerd(this,"santa");
               DesignPrefference. setCross(this,"santa");
                DesignPrefference. setTick(this,"santa");
                DesignPrefference.setColor(this,Color.WHITE);
               if(options.type!=LockPreferences.TYPE_PASSWORD){
                    try {
                        type=LockPreferences.TYPE_PASSWORD;
                        LockService.showCreate(this,type);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                Toast.makeText(this, "Theme Selected", Toast.LENGTH_SHORT).show();
                break;

            case  R.id.santa_pattern_design:
               DesignPrefference. setDesignBackground(this,"santa");
                DesignPrefference.setDesignName(this,"santa");
                DesignPrefference.setUnpress(this,"santa");
                DesignPrefference.setPatternPress(this,"santa");
                DesignPrefference.setpatternCancel(this,"santa");
                if(options.type!=LockPreferences.TYPE_PATTERN){
                    try {
                        type=LockPreferences.TYPE_PATTERN;
                        LockService.showCreate(this,type);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
              Toast.makeText(this, "Theme Selected", Toast.LENGTH_SHORT).show();
                break;

            // Finishes this activity after starting BackgroundsFetch, so going back from there
            // does not return here.
            case R.id.btnWall:
                Intent intent = new Intent(LockDesignsActivity.this, BackgroundsFetch.class);
                startActivity(intent);
                finish();
                break;


            // Unlike btnWall, this leaves this activity on the back stack.
            case R.id.btnOnlineTheme:
                startActivity(new Intent(LockDesignsActivity.this, OnlineThemes.class));
                break;

            case R.id.btnLockToggle:
                toggleService();
                break;
        }

    }

    /**
     * If the service runs, it is stopped. Otherwise, an empty current password shows a warning
     * dialog instead of starting the service, and a set password lets AppLockService.toggle start
     * it. The chosen state then goes to setServiceState.
     */
    private void toggleService() {
        boolean state = false;

        if (AppLockService.isRunning(this)) {
            Log.d("", "toggleService() Service is running, now stopping");
            AppLockService.stop(this);
            state = true;
        } else {
            // addEmptyPasswordDialog returns false when a password is set. In that case toggle's
            // return value becomes the new state.
            if (!addEmptyPasswordDialog(this, mSequencer))
                state = AppLockService.toggle(this);
            else {
                // Reached only after the warning dialog was shown. The service itself is left
                // untouched on this path.
                mSequencer.start();
                state = true;
            }
        }
        setServiceState(state);
    }

    /**
     * Show a warning dialog if the current password is empty
     * @param context A context for reading the preferences
     * @param sequencer The dialog sequencer
     * @return true if a dialog was shown
     */
    public boolean addEmptyPasswordDialog(Context context, DialogSequencer sequencer) {
        boolean added = false;

        // The password check reads preferences through the passed context, but the dialog below is
        // always built on this activity.
        PrefUtils prefs = new PrefUtils(context);

        if (prefs.isCurrentPasswordEmpty()) {
            added = true;
            CustomDialogClass cdd=new CustomDialogClass(LockDesignsActivity.this);

            // Shown right away. The return value only tells the caller that this happened.
            cdd.show();

        }
        return added;
    }

    /**
     * Set a new service state, refreshing it from the running service first
     * @param running The new service state
     */
    public void setServiceState(boolean running) {

        // The live state is read first, but the branch below sets the argument whenever it
        // differs. So mServiceRunning always ends equal to running: running=true with the service
        // stopped gives true.
        mServiceRunning = AppLockService.isRunning(getApplicationContext());
        // If the old and current states are different
        if (mServiceRunning != running) {
            mServiceRunning = running;
        }


    }

    /**
     * Decodes a drawable resource into a bitmap and returns it as Base64 text of its JPEG bytes.
     * id must name a decodable bitmap resource, since decodeResource returns null otherwise.
     */
    public String getbitmapString(int id){

        Bitmap bi = BitmapFactory.decodeResource(getResources(), id);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 means the least compression. JPEG has no alpha, so transparent pixels lose
        // their transparency.
        bi.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteFormat = stream.toByteArray();



        // Base64.DEFAULT wraps the output in lines of 76 characters and ends it with a newline.
        String imgString = Base64.encodeToString(byteFormat, Base64.DEFAULT);

          return  imgString;
    }

    }
