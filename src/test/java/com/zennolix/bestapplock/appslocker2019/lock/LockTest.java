/*
 * Drives the app lock end to end under Robolectric. Tests click design buttons and read the
 * service start requests those clicks record, then start the matching service by hand through
 * startNext. They work its overlay lock screen through type for keypads and draw for patterns.
 * Lock screens are picked out of the windows the shadow WindowManager holds and are laid out at
 * 480 by 800 so that taps and drawing have real sizes. Saved state is read back through
 * LockPreferences and PrefUtils, and pixel checks compare rendered dots, keys and backgrounds with
 * the app's drawables. Start requests wait in a queue that each read empties by one, so the order
 * of reads matters.
 */
package com.zennolix.bestapplock.appslocker2019.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import com.appslock.bestapplock.appslocker2019.R;
import com.zennolix.bestapplock.appslocker2019.ui.CustomDialogClass;
import com.zennolix.bestapplock.appslocker2019.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockTest {
    /**
     * Robolectric's application for the running test; its shadow holds the queue of started
     * services that the helpers read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Plays the host: delivers the next start request for the service class, or returns null. */
    private <T extends android.app.Service> ServiceController<T> startNext(Class<T> type) {
        Intent intent;
        // Each intent taken from the queue is gone even when it names another class, so requests
        // for other services that sit ahead of the match are dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                // Built with the queued intent, so the service sees the action and extras, such as
                // the lock type, that the caller put in it.
                ServiceController<T> controller = Robolectric.buildService(type, intent).create();
                // Delivers the intent through onStartCommand with flags 0 and start id 1, after
                // onCreate, in the order the host uses.
                controller.startCommand(0, 1);
                return controller;
            }
        }
        // Null once the queue runs dry; tests use this to show that no start was asked for.
        return null;
    }

    /** The lock screens shown as overlay windows. */
    private List<View> overlays() {
        // Copied into a new list so that removeIf filters the copy and leaves the shadow's own
        // list of windows as it was.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews());
        // Keeps only windows that contain the lock view, so other windows are not counted as lock
        // screens.
        views.removeIf(view -> view.findViewById(R.id.lock_lockview) == null);
        return views;
    }

    private ViewGroup lockView() {
        // Takes the newest lock window, the last one added; with none showing, get(-1) throws.
        View root = overlays().get(overlays().size() - 1);
        // The overlay gets an exact 480 by 800 measure and layout here so that keys and pattern
        // cells have real bounds for clicks, touch positions and drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root.findViewById(R.id.lock_lockview);
    }

    /**
     * Enters keys by clicking the view tagged with each character, then the view tagged tick to
     * submit; a character with no tagged key gives null and ends the test with an exception.
     */
    private void type(String keys) {
        // Looked up once, so all the clicks of one entry go to the same lock screen.
        ViewGroup lockView = lockView();
        for (char key : keys.toCharArray()) {
            lockView.findViewWithTag(String.valueOf(key)).performClick();
        }
        lockView.findViewWithTag("tick").performClick();
    }

    private View patternView() {
        // The pattern grid is the lock view's first child.
        return lockView().getChildAt(0);
    }

    /**
     * Drags one finger through the given cells of a 3 by 3 grid numbered 0 to 8 row by row: a down
     * event on the first cell, a move on each later one and an up on the last.
     */
    private void draw(View pattern, int... cells) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cell centre from column cell % 3 and row cell / 3; on a view 480 wide, cell 5 is
            // column 2, so x = 2.5 * 480 / 3 = 400.
            float x = (cells[i] % 3 + .5f) * pattern.getWidth() / 3, y = (cells[i] / 3 + .5f) * pattern.getHeight() / 3;
            // All events share one timestamp, so only the order of down, moves and up shapes the
            // gesture.
            pattern.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // The up event ends the gesture at the last cell's position; a single cell still gets
            // both down and up.
            if (i == cells.length - 1) {
                pattern.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /** The colour drawn at a dot's centre, against the centre of the image it should show. */
    private void assertDot(View pattern, int cell, int drawable) {
        // Renders the whole pattern view into a bitmap of its own size.
        Bitmap screen = Bitmap.createBitmap(pattern.getWidth(), pattern.getHeight(), Bitmap.Config.ARGB_8888);
        pattern.draw(new Canvas(screen));
        Bitmap image = BitmapFactory.decodeResource(app.getResources(), drawable);
        // Compares the centre pixel of the expected drawable with the pixel at the centre of the
        // cell's ninth of the view; cell 8 on a 480 by 480 view is read at (2 * 480 / 3 + 80, 2 *
        // 480 / 3 + 80) = (400, 400).
        assertEquals(image.getPixel(image.getWidth() / 2, image.getHeight() / 2),
                screen.getPixel((cell % 3) * pattern.getWidth() / 3 + pattern.getWidth() / 6, (cell / 3) * pattern.getHeight() / 3 + pattern.getHeight() / 6));
    }

    /**
     * Each row holds a design button id, the name that clicking it stores, and its kind: 1 for a
     * password lock and 2 for a pattern lock, the type values the create tests below read back.
     */
    private static final Object[][] DESIGNS = {
            {R.id.heart_design_pattern, "car", 2}, {R.id.ghost_design_pattern, "ghost", 2}, {R.id.ghost_desing_password, "ghost", 1},
            {R.id.flower_password_design, "flower", 1}, {R.id.flower_design, "flower", 2}, {R.id.lamp_password_design, "lamp", 1},
            {R.id.lamp_pattern_design, "lamp", 2}, {R.id.pumpkin_pass_design, "pumpkin", 1}, {R.id.pumpkin_patt_desing, "pumpkin", 2},
            {R.id.car_desing_password, "car", 1}, {R.id.baloon_pass_design, "baloon", 1}, {R.id.baloon_patt_desing, "baloon", 2},
            {R.id.fire_pattern_design, "fire", 2}, {R.id.fire_password_design, "fire", 1}, {R.id.firefly_pattern_design, "firefly", 2},
            {R.id.firefly_password_design, "firefly", 1}, {R.id.santa_password_design, "santa", 1}, {R.id.santa_pattern_design, "santa", 2}};

    /**
     * For every design, while the other kind of lock is saved, a click stores the design name as
     * the background and under the key of its kind and asks LockService to create a lock of its
     * own kind; while its own kind is saved, the same click asks for nothing.
     */
    @Test
    public void eachDesignStoresItsKeysAndOpensTheCreateScreenOfItsKind() {
        for (Object[] design : DESIGNS) {
            int kind = (Integer) design[2];
            // The other kind is in force, so the design asks for a lock of its own kind.
            LockPreferences.save(app, 3 - kind, "0");
            LockDesignsActivity activity = Robolectric.setupActivity(LockDesignsActivity.class);
            activity.findViewById((Integer) design[0]).performClick();
            String name = (String) design[1];
            assertEquals(name, PreferenceManager.getDefaultSharedPreferences(app).getString("background", ""));
            // Pattern designs store their name under pattern_press, and password designs store
            // theirs under keyboard.
            assertEquals(name, PreferenceManager.getDefaultSharedPreferences(app).getString(kind == 2 ? "pattern_press" : "keyboard", ""));
            // Reading takes the request off the queue, so the later null check sees only what the
            // second click asked for.
            Intent create = shadowOf(app).getNextStartedService();
            assertEquals(LockService.ACTION_CREATE, create.getAction());
            assertEquals(kind, create.getIntExtra(LockService.EXTRA_TYPE, 0));
            // Moving to a design of the kind in force asks for nothing.
            LockPreferences.save(app, kind, "0");
            activity = Robolectric.setupActivity(LockDesignsActivity.class);
            activity.findViewById((Integer) design[0]).performClick();
            assertNull(shadowOf(app).getNextStartedService());
        }
    }

    /**
     * The designs screen stays open while a pattern lock is created from it, and a later password
     * design click on that same screen sees the pattern now in force and asks for a password lock.
     */
    @Test
    public void oneDesignsScreenAsksForEachKindInTurn() {
        LockPreferences.save(app, LockPreferences.TYPE_PASSWORD, "1234");
        LockDesignsActivity activity = Robolectric.setupActivity(LockDesignsActivity.class);
        activity.findViewById(R.id.flower_design).performClick();
        startNext(LockService.class);
        // The first drawing enters the pattern and the second confirms it; only after both does
        // the saved type read as pattern.
        draw(patternView(), 0, 4, 8);
        draw(patternView(), 0, 4, 8);
        assertEquals(LockPreferences.TYPE_PATTERN, new LockPreferences(app).type);
        activity.findViewById(R.id.flower_password_design).performClick();
        Intent create = shadowOf(app).getNextStartedService();
        assertEquals(LockService.ACTION_CREATE, create.getAction());
        assertEquals(LockPreferences.TYPE_PASSWORD, create.getIntExtra(LockService.EXTRA_TYPE, 0));
    }

    /**
     * Lays out the designs screen at 480 by 800, then checks that the ad area is visible and that
     * the lock toggle and a design button take up space on screen.
     */
    @Test
    public void designsScreenOnlineShowsItsToggleAndDesigns() {
        LockDesignsActivity activity = Robolectric.setupActivity(LockDesignsActivity.class);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adLayout).getVisibility());
        for (int id : new int[]{R.id.btnLockToggle, R.id.flower_design}) {
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false for a view with no visible part, and the height
            // check rules out an empty rectangle.
            assertTrue(activity.findViewById(id).getGlobalVisibleRect(shown) && shown.height() > 0);
        }
    }

    /**
     * A password is entered and then confirmed. A mismatch saves nothing, and as the next two
     * entries show, the pair then starts again from the first entry.
     */
    @Test
    public void createPasswordSavesOnlyAMatchingConfirmation() {
        LockService.showCreate(app, LockPreferences.TYPE_PASSWORD);
        ServiceController<LockService> service = startNext(LockService.class);
        type("1234");
        type("1235");
        // The type stays 0, its value before any lock was saved.
        assertEquals(0, new LockPreferences(app).type);
        assertTrue(new PrefUtils(app).isCurrentPasswordEmpty());
        type("1234");
        type("1234");
        LockPreferences saved = new LockPreferences(app);
        assertEquals(1, saved.type);
        assertEquals("1234", saved.password);
        // After a matching pair is saved, the lock window is removed and the service stops itself.
        assertTrue(overlays().isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void createPatternSavesItWithItsType() {
        LockService.showCreate(app, LockPreferences.TYPE_PATTERN);
        startNext(LockService.class);
        // With no design chosen, dots not yet touched show the unpressed image.
        assertDot(patternView(), 0, R.drawable.pattern_unpress);
        draw(patternView(), 0, 4, 8);
        draw(patternView(), 0, 4, 8);
        LockPreferences saved = new LockPreferences(app);
        assertEquals(2, saved.type);
        // 048 is the drawn cells 0, 4 and 8 written as digits in drawing order.
        assertEquals("048", saved.pattern);
        // A saved pattern also counts as a current password for PrefUtils.
        assertFalse(new PrefUtils(app).isCurrentPasswordEmpty());
    }

    /**
     * Opens a password design of each style from an empty lock state, which asks for a create
     * screen. It then compares the centre pixel of the key tagged cross with the cancel drawable
     * named for that design.
     */
    @Test
    public void keypadClearKeyShowsACancelIconInEachDesign() {
        int[][] designs = {{R.id.lamp_password_design, R.drawable.ic_action_cancel}, {R.id.baloon_pass_design, R.drawable.white_ic_action_cancel}};
        for (int[] design : designs) {
            Robolectric.setupActivity(LockDesignsActivity.class).findViewById(design[0]).performClick();
            ServiceController<LockService> service = startNext(LockService.class);
            // The key's drawable must be a BitmapDrawable, or the cast fails.
            Bitmap cross = ((BitmapDrawable) ((ImageView) lockView().findViewWithTag("cross")).getDrawable()).getBitmap();
            Bitmap cancel = BitmapFactory.decodeResource(app.getResources(), design[1]);
            assertEquals(cancel.getPixel(cancel.getWidth() / 2, cancel.getHeight() / 2), cross.getPixel(cross.getWidth() / 2, cross.getHeight() / 2));
            // The service is destroyed before the next design starts one of its own.
            service.destroy();
        }
    }

    /**
     * Without a saved lock, the toggle shows the CustomDialogClass warning and starts nothing.
     * With a password saved, it starts AppLockService and turns the AppsLock preference on. A
     * second press asks to stop the service and turns the preference off.
     */
    @Test
    public void lockToggleWarnsWithoutPasswordThenStartsAndStopsTheService() {
        LockDesignsActivity activity = Robolectric.setupActivity(LockDesignsActivity.class);
        activity.findViewById(R.id.btnLockToggle).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof CustomDialogClass && warning.isShowing());
        // Null shows that the toggle queued no start of AppLockService.
        assertNull(startNext(AppLockService.class));
        warning.findViewById(R.id.btn_ok).performClick();
        assertFalse(warning.isShowing());

        LockPreferences.save(app, LockPreferences.TYPE_PASSWORD, "1234");
        activity.findViewById(R.id.btnLockToggle).performClick();
        ServiceController<AppLockService> service = startNext(AppLockService.class);
        assertNotNull(service);
        assertTrue(AppLockService.isRunning(app));
        assertTrue(new PrefUtils(app).getBoolean(R.string.pref_key_AppsLock, R.bool.pref_def_AppsLock));
        activity.findViewById(R.id.btnLockToggle).performClick();
        // The stop request is read from the shadow's queue of stopped services.
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(new PrefUtils(app).getBoolean(R.string.pref_key_AppsLock, R.bool.pref_def_AppsLock));
        service.destroy();
        // isRunning is read false only once the service has been destroyed, not right after the
        // stop request.
        assertFalse(AppLockService.isRunning(app));
    }

    /**
     * Saves pattern 0125, picks the flower design and marks com.example.bank as locked. Putting
     * that package in front must then bring up a flower lock screen that only the saved pattern
     * opens.
     */
    @Test
    public void lockedAppShowsTheUnlockScreenInTheChosenDesign() {
        LockPreferences.save(app, LockPreferences.TYPE_PATTERN, "0125");
        // Flower is a pattern design and a pattern is already in force, so this click asks for no
        // create screen.
        Robolectric.setupActivity(LockDesignsActivity.class).findViewById(R.id.flower_design).performClick();
        // commit writes at once, before the service is created and fills mLockedPackages.
        PrefUtils.appsPrefs(app).edit().putBoolean("com.example.bank", true).commit();
        ServiceController<AppLockService> lock = Robolectric.buildService(AppLockService.class).create();
        assertEquals(Boolean.TRUE, AppLockService.mLockedPackages.get("com.example.bank"));
        // The static field holds the package in front, which the accessibility service sets on a
        // device.
        MyAccessibilityService.packageName = "com.example.bank";
        // Advancing the main looper by 300 ms lets work posted there run, which here queues the
        // start of the lock screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        startNext(LockService.class);

        ViewGroup lockView = lockView();
        Bitmap background = ((BitmapDrawable) lockView.getBackground()).getBitmap();
        Bitmap flower = BitmapFactory.decodeResource(app.getResources(), R.drawable.flower_bg);
        // Pixel (1, 1) of the lock view's background must match the flower background drawable.
        assertEquals(flower.getPixel(1, 1), background.getPixel(1, 1));
        View pattern = patternView();
        assertDot(pattern, 0, R.drawable.flower_pattern_unpress);
        // 0, 1, 2 is not the saved 0125. The touched first dot then shows the cancel image, an
        // untouched dot keeps the unpressed one, and the lock stays up.
        draw(pattern, 0, 1, 2);
        assertDot(pattern, 0, R.drawable.flower_pattern_cancel);
        assertDot(pattern, 8, R.drawable.flower_pattern_unpress);
        assertEquals(1, overlays().size());
        // 0, 1, 2, 5 matches 0125 and removes the lock window.
        draw(pattern, 0, 1, 2, 5);
        assertTrue(overlays().isEmpty());

        // The unlocked app stays open while it is in front, and locks again after another app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // No new start is asked for while the bank app is still in front.
        assertNull(startNext(LockService.class));
        MyAccessibilityService.packageName = "com.example.other";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        MyAccessibilityService.packageName = "com.example.bank";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotNull(startNext(LockService.class));
        lock.destroy();
    }

    /**
     * AppLockService is destroyed and the main looper idled so that whatever the destroy posts can
     * run. A new start is queued only when the lock was turned on through start.
     */
    @Test
    public void serviceStateReceiverRestartsTheServiceOnlyWhileTheLockIsOn() {
        // Turned off by the user: stays off.
        AppLockService.stop(app);
        Robolectric.buildService(AppLockService.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(startNext(AppLockService.class));

        // Killed while on: started again.
        AppLockService.start(app);
        // start queued a request; the service is created from it and then destroyed as if it had
        // been killed.
        startNext(AppLockService.class).destroy();
        shadowOf(Looper.getMainLooper()).idle();
        ServiceController<AppLockService> restarted = startNext(AppLockService.class);
        // Turned off before the last destroy, so nothing is left to restart after the test.
        AppLockService.stop(app);
        restarted.destroy();
    }

    /**
     * A window change event whose source node belongs to com.example.mail puts that package into
     * the static field the lock check reads.
     */
    @Test
    public void accessibilityServiceKeepsTheSourcePackage() {
        MyAccessibilityService service = Robolectric.setupService(MyAccessibilityService.class);
        AccessibilityNodeInfo source = AccessibilityNodeInfo.obtain();
        source.setPackageName("com.example.mail");
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        shadowOf(event).setSourceNode(source);
        service.onAccessibilityEvent(event);
        assertEquals("com.example.mail", MyAccessibilityService.packageName);
        // An event without a source leaves it as it was.
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        assertEquals("com.example.mail", MyAccessibilityService.packageName);
    }

    /**
     * Encodes the car background with getbitmapString and decodes it with decodeBase64, then shows
     * a PNG file through IntruderActivity.
     */
    @Test
    public void intruderPictureShowsAndImagesRoundTripThroughText() throws Exception {
        LockDesignsActivity designs = Robolectric.setupActivity(LockDesignsActivity.class);
        Bitmap image = IntruderActivity.decodeBase64(designs.getbitmapString(R.drawable.car_bg));
        Bitmap car = BitmapFactory.decodeResource(app.getResources(), R.drawable.car_bg);
        // The round trip keeps the width; the next check compares only the low byte of the colour,
        // the blue channel, and allows a difference under 8.
        assertEquals(car.getWidth(), image.getWidth());
        // JPEG keeps a solid colour within a few steps.
        assertTrue(Math.abs((car.getPixel(5, 5) & 0xFF) - (image.getPixel(5, 5) & 0xFF)) < 8);

        File file = new File(app.getCacheDir(), "intruder.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG at quality 100 loses nothing, so the shown image can match the file pixel for
            // pixel.
            car.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file's path goes in the path extra that IntruderActivity loads its image from.
        IntruderActivity intruder = Robolectric.buildActivity(IntruderActivity.class,
                new Intent(app, IntruderActivity.class).putExtra("path", file.getPath())).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) intruder.findViewById(R.id.ivintruder)).getDrawable()).getBitmap();
        assertEquals(car.getPixel(5, 5), shown.getPixel(5, 5));
    }
}
