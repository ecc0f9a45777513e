/*
 * Tests the uninstall manager screen under Robolectric. Three packages are installed in the shadow
 * package manager, the list loads off the main thread, and tapping a row toggles a mark for that
 * package in the uninstall_apps preferences. Pressing uninstall must start exactly one
 * UNINSTALL_PACKAGE request per marked package and then leave no marks.
 */
package com.zennolix.bestapplock.appslocker2019.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.appslock.bestapplock.appslocker2019.R;
import com.zennolix.bestapplock.appslocker2019.appselect.AppManagerListEliment;
import com.zennolix.bestapplock.appslocker2019.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    /**
     * Registers a bare package whose application info also carries the package name as its name.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private View tap(ListView list, int position) {
        // Builds a fresh row for the position and clicks it with that row, so the returned view
        // shows the check icon the click set.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return row;
    }

    @Test
    public void marksAppsAndSendsOneUninstallRequestForEach() throws Exception {
        install("com.example.alpha");
        install("com.example.beta");
        install("com.example.gamma");
        AppManagerActivity activity = Robolectric.setupActivity(AppManagerActivity.class);
        ListView list = activity.findViewById(R.id.lvAppList);
        // Polls for up to about five seconds, idling the main looper, until the background load
        // fills the list.
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getCount());
        // Rows come in alpha, beta, gamma order, so position 0 is alpha.
        assertEquals("com.example.alpha", ((AppManagerListEliment) list.getAdapter().getItem(0)).packageName);

        View alpha = tap(list, 0);
        assertEquals(R.drawable.checkbutton, shadowOf(((ImageView) alpha.findViewById(R.id.applist_item_check)).getDrawable()).getCreatedFromResId());
        // Beta is tapped twice: marked, then unmarked, and the second tap removes its key instead
        // of storing false.
        tap(list, 1);
        View beta = tap(list, 1);
        assertEquals(R.drawable.uncheck, shadowOf(((ImageView) beta.findViewById(R.id.applist_item_check)).getDrawable()).getCreatedFromResId());
        // Gamma ends up marked along with alpha.
        tap(list, 2);
        assertTrue(PrefUtils.uninsappsPrefs(activity).getBoolean("com.example.alpha", false));
        assertFalse(PrefUtils.uninsappsPrefs(activity).contains("com.example.beta"));

        activity.findViewById(R.id.uninstallbtn).performClick();
        // The requests come out gamma first, then alpha, one for each package.
        for (String packageName : new String[]{"com.example.gamma", "com.example.alpha"}) {
            Intent uninstall = shadowOf(activity).getNextStartedActivity();
            assertEquals("android.intent.action.UNINSTALL_PACKAGE", uninstall.getAction());
            assertEquals("package:" + packageName, uninstall.getDataString());
        }
        // No third request is started for the unmarked beta.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The marks are all cleared once the requests are sent.
        assertTrue(PrefUtils.uninsappsPrefs(activity).getAll().isEmpty());
    }
}
