/*
 * Runs the wallpaper and online theme screens against a local HTTP server that serves files from a
 * temporary folder, and plays DownloadManager by hand. Each test clicks through a screen, waits
 * for background fetches, then completes the queued download requests and checks what was saved.
 * The server and the two list URLs, set as system properties, are set up before each test and torn
 * down after it. waitFor mixes real sleeps with main looper idling because fetches run off the
 * main thread and report back on it. Completion receivers are counted to check that each screen
 * registers one and removes it when done.
 */
package com.zennolix.bestapplock.appslocker2019.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.appslock.bestapplock.appslocker2019.R;
import com.sun.net.httpserver.HttpServer;
import com.zennolix.bestapplock.appslocker2019.OnlineThemes.OnlineThemes;
import com.zennolix.bestapplock.appslocker2019.lock.DesignPrefference;
import com.zennolix.bestapplock.appslocker2019.lock.LockDesignsActivity;
import com.zennolix.bestapplock.appslocker2019.lock.LockPreferences;
import com.zennolix.bestapplock.appslocker2019.lock.LockService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WebServiceTest.LegacyStorageRequest.class)
public class WebServiceTest {

    /**
     * Plays the host's DownloadManager for this app: with targetSdkVersion 22 its external storage
     * is the legacy one, where a download may go to any public folder, while Robolectric's
     * DownloadManager takes only the standard folders. A public folder lies in external storage.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // The folder for dirType sits directly under external storage, for example
            // AppsLockBackgrounds, and is created if missing.
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            dir.mkdirs();
            // setDestinationFromBase joins the folder and subPath into the request's destination,
            // which complete later writes to.
            setDestinationFromBase(dir, subPath);
            // Returns the real request so that callers can keep chaining.
            return request;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    private HttpServer server;
    private String base;

    /** An image of one colour, as the stand-in server serves it. */
    private static void image(File file, int color) throws Exception {
        // Parent folders come first, since theme images go under neon/.
        file.getParentFile().mkdirs();
        // 8 by 8 pixels of one colour, so any single pixel, such as (1, 1), gives the image's
        // colour.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Before
    public void startServer() throws Exception {
        File images = folder.getRoot();
        // Two wallpapers, so the wallpaper grid later counts 2; the space in the name of sky
        // blue.png checks URL encoding.
        image(new File(images, "sea.png"), 0xFF0000FF);
        image(new File(images, "sky blue.png"), 0xFF00FFFF);
        for (int i = 0; i < ThemeServer.THEME_KEYS.length; i++) {
            // One image per theme key under neon. The colour is 0xFF101010 times i + 1 as an int,
            // so the first key gets 0xFF101010 and the second 0xFE202020 once the product wraps
            // past 32 bits.
            image(new File(images, "neon/" + ThemeServer.THEME_KEYS[i] + ".png"), 0xFF101010 * (i + 1));
        }
        try (FileOutputStream out = new FileOutputStream(new File(images, "bad.json"))) {
            // A JSON body cut off after its opening bracket, used by the malformed themes test.
            out.write("{\"Themes wallpaper\": [".getBytes());
        }
        // Port 0 lets the system pick a free port, and base takes the port actually bound.
        server = ThemeServer.start(images, 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both list URLs go through system properties, which stopServer clears again.
        System.setProperty("wallpapers.url", base + "/wallpapers");
        System.setProperty("themes.url", base + "/themes");
    }

    @After
    public void stopServer() {
        // stop(0) closes at once without waiting for exchanges in progress.
        server.stop(0);
        // Clearing matters because one test points themes.url somewhere else.
        System.clearProperty("wallpapers.url");
        System.clearProperty("themes.url");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds, each a 10 ms real sleep so background threads get time and then 100 ms
        // of main looper time so the results they post are handled; the loop stops as soon as done
        // holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails the test when the condition never held.
        assertTrue(done.getAsBoolean());
    }

    private static int count(GridView grid) {
        // -1 when there is no adapter yet, so a grid that has not loaded differs from one that
        // loaded empty.
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    /** Plays DownloadManager: writes the file it was asked for, then reports it complete; with no source, failed. */
    private void complete(long id, File source) throws Exception {
        // The shadow keeps each request under the id it was queued with.
        DownloadManager.Request request = ((ShadowDownloadManager) shadowOf(downloads)).getRequest(id);
        if (source == null) {
            shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        } else {
            // The destination the app chose, as the storage shadow above resolves public folders.
            File target = new File(shadowOf(request).getDestination().getPath());
            target.getParentFile().mkdirs();
            java.nio.file.Files.copy(source.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        }
        // The completion broadcast carries the id, so the app's receiver can tell which download
        // finished.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long downloadReceivers() {
        // Counts registered receivers whose filter has the completion action.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.getIntentFilter().hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count();
    }

    /**
     * Opens the wallpaper list from the designs screen and opens the second wallpaper. It
     * downloads the wallpaper for the home screen, then offers it for the lock screen through a
     * Set as chooser.
     */
    @Test
    public void wallpapersListDownloadAndSetAs() throws Exception {
        LockDesignsActivity designs = Robolectric.setupActivity(LockDesignsActivity.class);
        designs.findViewById(R.id.btnWall).performClick();
        Intent open = shadowOf(designs).getNextStartedActivity();
        BackgroundsFetch fetch = Robolectric.buildActivity(BackgroundsFetch.class, open).setup().get();
        GridView grid = fetch.findViewById(R.id.gridView);
        waitFor(() -> count(grid) == 2);
        // The space in the file name comes out as %20 in the URL.
        assertTrue(BackgroundsFetch.imageObjects.get(1).getImageUrl().endsWith("/files/sky%20blue.png"));

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent tapped = shadowOf(fetch).getNextStartedActivity();
        // Position 1 travels in the Ahsan extra.
        assertEquals(1, tapped.getIntExtra("Ahsan", -1));
        ActivityController<ActivityDetail> screen = Robolectric.buildActivity(ActivityDetail.class, tapped).setup();
        ActivityDetail detail = screen.get();
        // A pause and resume must not add a second completion receiver.
        screen.pause().resume();
        assertEquals(1, downloadReceivers());
        detail.findViewById(R.id.btnLockScreen).performClick();
        // Pressing the lock screen button before any download only shows a toast.
        assertEquals("Download Image First", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btnHomeScreen).performClick();
        ShadowDownloadManager manager = (ShadowDownloadManager) shadowOf(downloads);
        // The request may follow background work, so the test waits for it.
        waitFor(() -> manager.getRequestCount() == 1);
        // The first request of the fresh DownloadManager shadow has id 0.
        long id = 0;
        File saved = new File(Environment.getExternalStorageDirectory(), "AppsLockBackgrounds/sky blue.png");
        // Saved under AppsLockBackgrounds with its own name, space kept, while the fetch uses the
        // encoded URL.
        assertEquals(saved.getPath(), shadowOf(manager.getRequest(id)).getDestination().getPath());
        assertEquals(base + "/files/sky%20blue.png", shadowOf(manager.getRequest(id)).getUri().toString());
        complete(id, new File(folder.getRoot(), "sky blue.png"));
        // Completing the download hides the progress dialog.
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());

        // The host starts the app's process with the StrictMode rules of its target.
        StrictMode.initVmDefaults(app.getApplicationInfo());
        detail.findViewById(R.id.btnLockScreen).performClick();
        // The chooser's title and wrapped intent show the saved file being offered to Set as.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals("Set as:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(saved.getPath(), setAs.getData().getPath());
        screen.pause().stop().destroy();
        // After destroy, the completion receiver is gone.
        assertEquals(0, downloadReceivers());
    }

    /**
     * Opened without a wallpaper, both buttons queue no download and start no activity.
     */
    @Test
    public void wallpaperScreenWithoutAWallpaperDoesNothing() {
        ActivityDetail detail = Robolectric.setupActivity(ActivityDetail.class);
        detail.findViewById(R.id.btnLockScreen).performClick();
        detail.findViewById(R.id.btnHomeScreen).performClick();
        assertEquals(0, ((ShadowDownloadManager) shadowOf(downloads)).getRequestCount());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /**
     * With no active network, the list shows a toast and an empty grid; idling for 6 s lets any
     * delayed work on the main looper run first.
     */
    @Test
    public void wallpapersOfflineShowNone() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BackgroundsFetch fetch = Robolectric.setupActivity(BackgroundsFetch.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // 0 rather than -1: an adapter is set, but it is empty.
        assertEquals(0, count(fetch.findViewById(R.id.gridView)));
    }

    /**
     * Waits for the list's adapter, then measures and lays out the list at 480 by 800.
     * RecyclerView binds item views only during layout, and findViewHolderForAdapterPosition needs
     * a bound one.
     */
    private RecyclerView themes(Activity activity, int id) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Clicks the first theme and expects one download request per file name given, in that order.
     * Each request is completed from the neon image named by its URL, and the completion receiver
     * must be present while they run and gone afterwards.
     */
    private void applyTheme(RecyclerView list, String... files) throws Exception {
        ShadowDownloadManager manager = (ShadowDownloadManager) shadowOf(downloads);
        int before = manager.getRequestCount();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(before + files.length, manager.getRequestCount());
        assertEquals(1, downloadReceivers());
        for (int i = 0; i < files.length; i++) {
            // Ids count up from 0 across the test, so the new requests take before, before + 1 and
            // so on.
            long id = before + i;
            assertEquals(files[i], new File(shadowOf(manager.getRequest(id)).getDestination().getPath()).getName());
            // The source file is found by the last segment of the request's URL path, while the
            // check above uses the destination's name.
            complete(id, new File(folder.getRoot(), "neon/" + new File(shadowOf(manager.getRequest(id)).getUri().getPath()).getName()));
        }
        assertEquals(0, downloadReceivers());
    }

    private int pixel(Bitmap bitmap) {
        // Every served image is one colour, so one pixel compares whole images.
        return bitmap.getPixel(1, 1);
    }

    /**
     * Applies a pattern theme while a password is in force, then a password theme while a pattern
     * is in force. It checks the saved images, the design name and which lock creation each theme
     * asks for.
     */
    @Test
    public void onlineThemesApplyOnceAllDownloadsComplete() throws Exception {
        LockDesignsActivity designs = Robolectric.setupActivity(LockDesignsActivity.class);
        designs.findViewById(R.id.btnOnlineTheme).performClick();
        Intent open = shadowOf(designs).getNextStartedActivity();
        LockPreferences.save(app, LockPreferences.TYPE_PASSWORD, "1234");
        OnlineThemes themes = Robolectric.buildActivity(OnlineThemes.class, open).setup().get();
        RecyclerView patterns = themes(themes, R.id.RecyclerPattern);
        // The served list holds one pattern theme.
        assertEquals(1, patterns.getAdapter().getItemCount());
        // The wait dialog is closed once the list has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A pattern theme downloads five files, and the password theme below downloads two.
        applyTheme(patterns, "bg.png", "select.png", "unselect.png", "cancle.png", "keyboard.png");
        assertEquals("online", DesignPrefference.getDesignName(app));
        File neon = new File(folder.getRoot(), "neon");
        assertEquals(pixel(BitmapFactory.decodeFile(new File(neon, "select_icon.png").getPath())), pixel(DesignPrefference.getPatternPress(app)));
        assertEquals(pixel(BitmapFactory.decodeFile(new File(neon, "error_icon.png").getPath())), pixel(DesignPrefference.getpatternCancel(app)));
        Intent create = shadowOf(app).getNextStartedService();
        assertEquals(LockService.ACTION_CREATE, create.getAction());
        // Type 2 asks for a pattern lock, the kind other than the password in force.
        assertEquals(2, create.getIntExtra(LockService.EXTRA_TYPE, 0));

        LockPreferences.save(app, LockPreferences.TYPE_PATTERN, "012");
        applyTheme(themes(themes, R.id.RecyclerPassword), "bg.png", "keyboard.png");
        assertEquals(pixel(BitmapFactory.decodeFile(new File(neon, "keyboard.png").getPath())), pixel(DesignPrefference.getKeyboard(app)));
        assertEquals(pixel(BitmapFactory.decodeFile(new File(neon, "theme_bg.png").getPath())), pixel(DesignPrefference.getDesignBackground(app)));
        // On the same screen the password theme asks for a password lock once, the pattern theme for nothing.
        assertEquals(1, shadowOf(app).getNextStartedService().getIntExtra(LockService.EXTRA_TYPE, 0));
        assertNull(shadowOf(app).getNextStartedService());
        // The password was not created: with the pattern still in force, a pattern theme asks for nothing.
        applyTheme(patterns, "bg.png", "select.png", "unselect.png", "cancle.png", "keyboard.png");
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Completes every download of the first password theme and the first pattern theme, failing
     * even ids and serving neon/keyboard.png for odd ones. The password theme's requests get ids
     * 0, which fails, and 1; the pattern theme's get 2, which fails, through 6.
     */
    @Test
    public void themeWithAFailedDownloadIsNotApplied() throws Exception {
        OnlineThemes themes = Robolectric.setupActivity(OnlineThemes.class);
        long id = 0;
        for (int list : new int[]{R.id.RecyclerPassword, R.id.RecyclerPattern}) {
            themes(themes, list).findViewHolderForAdapterPosition(0).itemView.performClick();
            // id carries on across both lists, so each loop completes only the requests the latest
            // click added.
            for (long last = ((ShadowDownloadManager) shadowOf(downloads)).getRequestCount(); id < last; id++) {
                complete(id, id % 2 == 0 ? null : new File(folder.getRoot(), "neon/keyboard.png"));
            }
            // One failed file is enough for the failure toast, a closed dialog and a removed
            // receiver.
            assertEquals("Theme download failed", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, downloadReceivers());
        }
        // Nothing was applied: no keyboard stored, the design still default and no lock creation
        // asked for.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("keyboard", ""));
        assertEquals("default", DesignPrefference.getDesignName(app));
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Points themes.url at the truncated bad.json, which the server serves under /files/, and
     * expects a toast naming JSONException, a closed wait dialog and no adapter.
     */
    @Test
    public void malformedThemesShowAToastAndCloseTheWait() throws Exception {
        System.setProperty("themes.url", base + "/files/bad.json");
        OnlineThemes themes = Robolectric.setupActivity(OnlineThemes.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("JSONException"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, ((RecyclerView) themes.findViewById(R.id.RecyclerPattern)).getAdapter());
    }
}
