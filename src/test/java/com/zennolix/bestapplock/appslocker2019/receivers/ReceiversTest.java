/*
 * Plays the system's broadcasts to the app's manifest receivers and checks what follows. An added
 * package brings a notification and an overlay dialog that can lock it, a removed package offers
 * to delete leftover APK files, and an outgoing call to a code can be cancelled and answered with
 * an SMS. Each broadcast and each dialog button press is followed by idling the main looper, so
 * the receiver and any work it posts finish before the checks.
 */
package com.zennolix.bestapplock.appslocker2019.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.view.WindowManager;

import com.appslock.bestapplock.appslocker2019.R;
import com.zennolix.bestapplock.appslocker2019.MyNotificationManager;
import com.zennolix.bestapplock.appslocker2019.lock.AppLockService;
import com.zennolix.bestapplock.appslocker2019.ui.SettingsActivity;
import com.zennolix.bestapplock.appslocker2019.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Plays the system: delivers a package broadcast to the receiver that the manifest registers for it. */
    private void send(String action, String packageName) {
        // The package name travels as a package: data URI, the form package broadcasts carry.
        Intent intent = new Intent(action, Uri.parse("package:" + packageName));
        // The first receiver the manifest matches to this action and data; with none, get(0)
        // throws.
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0);
        // Naming the receiver class makes the broadcast explicit, so it goes to that receiver.
        app.sendBroadcast(intent.setClassName(app, receiver.activityInfo.name));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses a button of a support AlertDialog; a dialog of another type fails the cast.
     */
    private void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private SettingsActivity settings() {
        return Robolectric.setupActivity(SettingsActivity.class);
    }

    /**
     * An added package posts the small notification and shows an overlay dialog. Yes locks the
     * app, No leaves it out, and an app already locked gets no new dialog.
     */
    @Test
    public void newAppWarnsAndAsksToLockIt() {
        send(Intent.ACTION_PACKAGE_ADDED, "com.example.game");
        // The notification is looked up by the id the app posts it under.
        assertNotNull(shadowOf(notifications).getNotification(MyNotificationManager.ID_SMALL_NOTIFICATION));
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // From Android O on, the system takes an app's alert window only as an overlay.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Yes saves the package among the locked apps and puts it into AppLockService's map of
        // locked packages.
        assertTrue(PrefUtils.getLockedApps(app).contains("com.example.game"));
        assertEquals(Boolean.TRUE, AppLockService.mLockedPackages.get("com.example.game"));

        // No leaves the app out; an app already locked is not asked about again.
        send(Intent.ACTION_PACKAGE_ADDED, "com.example.chat");
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(PrefUtils.getLockedApps(app).contains("com.example.chat"));
        // The last dialog is kept so that the third send can show no new one appeared.
        Dialog last = latestDialog();
        send(Intent.ACTION_PACKAGE_ADDED, "com.example.game");
        assertEquals(last, latestDialog());
    }

    /**
     * This app's installer is set to the Play Store package and the new-app alert is unchecked
     * through the settings screen. Together these leave an added package with neither a
     * notification nor a dialog.
     */
    @Test
    public void storeInstallAndAlertOffAskNothing() {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        ((CheckBoxPreference) settings().findPreference(app.getString(R.string.pref_key_new_apps_lock_alert))).setChecked(false);
        send(Intent.ACTION_PACKAGE_ADDED, "com.example.game");
        // Zero counts every notification, not only the small one.
        assertEquals(0, shadowOf(notifications).size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void leftoverApkOfAnAppCanBeDeleted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = Environment.getExternalStorageDirectory();
        File top = new File(storage, "com.example.game.apk");
        File folder = new File(storage, "Download");
        folder.mkdirs();
        File inFolder = new File(folder, "com.example.game-2.apk");
        File other = new File(folder, "com.example.other.apk");
        assertTrue(top.createNewFile() && inFolder.createNewFile() && other.createNewFile());
        send(Intent.ACTION_PACKAGE_REMOVED, "com.example.game");
        // One dialog per leftover file of the removed package; the other package's file gets none.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals(2, dialogs.size());
        // No on one dialog and Yes on the other must leave exactly one of the two files; which
        // dialog belongs to which file is not fixed.
        press(dialogs.get(0), DialogInterface.BUTTON_NEGATIVE);
        press(dialogs.get(1), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, (top.exists() ? 1 : 0) + (inFolder.exists() ? 1 : 0));
        assertTrue(other.exists());
    }

    /**
     * Sends the outgoing call broadcast as an ordered broadcast whose result data starts as the
     * dialled number. The final receiver runs after all others and returns the result data they
     * left.
     */
    private String call(String number) {
        // A one-element array lets the anonymous receiver hand its result back out.
        final String[] result = new String[1];
        app.sendOrderedBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL").putExtra(Intent.EXTRA_PHONE_NUMBER, number),
                null, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        result[0] = getResultData();
                    }
                }, null, Activity.RESULT_OK, number, null);
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    /**
     * Saves a recovery number and code through the settings screen. An ordinary number passes
     * through untouched and sends no SMS, while dialling #12345 clears the result data, which
     * cancels the call, and texts the code to the saved number.
     */
    @Test
    public void recoveryCallSendsTheCodeToTheSavedNumber() {
        SettingsActivity settings = settings();
        ((EditTextPreference) settings.findPreference(app.getString(R.string.pref_key_recovery_number))).setText("5551234");
        ((EditTextPreference) settings.findPreference(app.getString(R.string.pref_key_recovery_code))).setText("9876");

        assertEquals("5550000", call("5550000"));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertNull(call("#12345"));
        assertEquals("5551234", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("your Recovery Code is 9876", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }
}
