/*
 * Checks that each home screen button starts its screen, including the gallery's extra disclosure
 * step, and that the custom toast shows the given text and icon.
 */
package com.zennolix.bestapplock.appslocker2019.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appslock.bestapplock.appslocker2019.R;
import com.zennolix.bestapplock.appslocker2019.gallerylocker.DisclosureGalleryLocker;
import com.zennolix.bestapplock.appslocker2019.gallerylocker.MenuActivity;
import com.zennolix.bestapplock.appslocker2019.gallerylocker.Preferences;
import com.zennolix.bestapplock.appslocker2019.lock.AppManagerActivity;
import com.zennolix.bestapplock.appslocker2019.lock.LockDesignsActivity;
import com.zennolix.bestapplock.appslocker2019.model.MyToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAppslockTest {

    /**
     * Clicks the view and returns the class name of the next started activity; each read takes it
     * off the queue, and with none started the call throws.
     */
    private String click(MainActivityAppslock activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivityAppslock activity = Robolectric.setupActivity(MainActivityAppslock.class);
        assertEquals(LockDesignsActivity.class.getName(), click(activity, R.id.btnDesigns));
        assertEquals(AppManagerActivity.class.getName(), click(activity, R.id.btnApps));
        assertEquals(SettingsActivity.class.getName(), click(activity, R.id.btnSettings));
        // The gallery locker opens with its disclosure over it, until Never was chosen.
        assertEquals(DisclosureGalleryLocker.class.getName(), click(activity, R.id.btnGallery));
        // The same click also queued the gallery menu, behind the disclosure.
        assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After setShow(activity, true), the click starts only the menu, as the null check that
        // follows shows.
        Preferences.setShow(activity, true);
        assertEquals(MenuActivity.class.getName(), click(activity, R.id.btnGallery));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * RedToast puts the text into textView1 and the drawable into imageView1; getCreatedFromResId
     * ties the shown drawable back to its resource id.
     */
    @Test
    public void myToastShowsTextAndIcon() {
        MainActivityAppslock activity = Robolectric.setupActivity(MainActivityAppslock.class);
        MyToast.RedToast(activity, activity.getLayoutInflater(), R.drawable.checkbutton, "Saved");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Saved", ((TextView) toast.getView().findViewById(R.id.textView1)).getText().toString());
        assertEquals(R.drawable.checkbutton, shadowOf(((ImageView) toast.getView().findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
    }
}
