/*
 * Exercises the gallery locker screens under Robolectric: the menu, the hidden-file grid
 * (TattoGallery), the device-media picker (MainActivityGalleryLocker), ImageDetail and the
 * disclosure screen. MediaProvider answers the MediaStore authority from a list of paths, while
 * real files are written to DCIM and to .FileHide under external storage. Hiding and unhiding are
 * checked both on disk and in the TinyDB lists filename, initalpath, finalpath and filehide, whose
 * entries line up by index. Loading happens off the main thread, so waitFor polls and idles the
 * main looper until adapters and counts settle.
 */
package com.zennolix.bestapplock.appslocker2019.gallerylocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.appslock.bestapplock.appslocker2019.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Folder that hidden files are expected in, at the root of external storage.
     */
    private final File hidden = new File(Environment.getExternalStorageDirectory(), ".FileHide");
    /**
     * Folder the device media lives in; unhide moves files back here.
     */
    private final File camera = new File(Environment.getExternalStorageDirectory(), "DCIM");
    private MediaProvider media;

    /** Plays the host's MediaStore: one row a file, deleted by its _data path. */
    public static class MediaProvider extends ContentProvider {
        /**
         * A path's index in this list is the _ID its row reports, so removing a path shifts the
         * ids of the paths after it.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.SIZE, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION};
            // Honours the caller's projection and falls back to all eight columns when none is
            // given; RowBuilder.add(column, value) skips columns the cursor lacks.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : columns);
            // Segment 1 of a MediaStore URI such as external/images/media names the media kind:
            // images, video or audio.
            String kind = uri.getPathSegments().get(1);
            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i));
                // The kind comes from the extension: .jpg is images, .mp4 is video and anything
                // else is audio, so song.mp3 lists only under audio.
                if (kind.equals(file.getName().endsWith(".jpg") ? "images" : file.getName().endsWith(".mp4") ? "video" : "audio")) {
                    MatrixCursor.RowBuilder row = cursor.newRow();
                    // SIZE, ARTIST, ALBUM and DURATION stay null in every row.
                    row.add(MediaStore.MediaColumns._ID, i).add(MediaStore.MediaColumns.DATA, file.getPath())
                            .add(MediaStore.MediaColumns.DISPLAY_NAME, file.getName()).add(MediaStore.Audio.Media.TITLE, file.getName());
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes by the exact path in args[0], ignoring the selection text; reports 1 row
            // when the path was listed and 0 otherwise.
            return paths.remove(args[0]) ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Registering under MediaStore.AUTHORITY sends the app's MediaStore queries and deletes to
        // this provider, fresh for each test.
        media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Both folders must exist before files are written into them; mkdirs does nothing when
        // they are already there.
        camera.mkdirs();
        hidden.mkdirs();
    }

    private File file(File folder, String name) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each file holds its own name, so it is non-empty and its contents differ from every
            // other file.
            out.write(name.getBytes());
        }
        return file;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so
        // posted results are delivered; the final assert fails if the condition never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * type picks the hidden kind to list; typeTwo is the value the add button passes on to the
     * picker as its type, as the add test shows.
     */
    private TattoGallery gallery(String type, String typeTwo) throws InterruptedException {
        final TattoGallery gallery = Robolectric.buildActivity(TattoGallery.class, new Intent(app, TattoGallery.class)
                .putExtra("type", type).putExtra("typeTwo", typeTwo)).setup().get();
        // The grid gets its adapter once loading is done, so waiting for it means the list is
        // ready.
        waitFor(() -> ((GridView) gallery.findViewById(R.id.gridView)).getAdapter() != null);
        return gallery;
    }

    private static int count(Activity activity) {
        return ((GridView) activity.findViewById(R.id.gridView)).getAdapter().getCount();
    }

    /**
     * Asserts the started intent is a chooser and unwraps the intent the user would pick a handler
     * for.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void menuOpensTheHiddenFilesOfEachKind() throws Exception {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        int[] buttons = {R.id.btnImage, R.id.btnVideo, R.id.btnAudio};
        String[] types = {"image", "video", "audio"};
        // Each button must start a gallery carrying its kind in the type extra.
        for (int i = 0; i < 3; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(types[i], shadowOf(menu).getNextStartedActivity().getStringExtra("type"));
        }
        file(hidden, "beach.jpg");
        file(hidden, "party.mp4");
        // The .webm file counts as video along with party.mp4, as the video count of 2 below
        // shows.
        file(hidden, "clip.webm");
        // Of the three hidden files only beach.jpg is an image, so the grid shows one item.
        TattoGallery images = gallery("image", "images");
        assertEquals(1, count(images));
        assertEquals(View.GONE, images.findViewById(R.id.tvnophoto).getVisibility());
        // Online, the ads area beside the grid leaves it room to show the hidden image.
        View root = images.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        GridView grid = images.findViewById(R.id.gridView);
        // One laid-out child with a non-zero height means the image really takes space on screen,
        // not merely that the adapter counts it.
        assertEquals(1, grid.getChildCount());
        assertTrue(grid.getChildAt(0).getHeight() > 0);
        assertEquals(2, count(gallery("video", "video")));
        TattoGallery audio = gallery("audio", "audio");
        // No hidden audio exists, so the grid is empty and the no-photo text shows instead.
        assertEquals(0, count(audio));
        assertEquals(View.VISIBLE, audio.findViewById(R.id.tvnophoto).getVisibility());
    }

    /**
     * visible() attaches the window, which the list needs to lay out rows that can be tapped.
     */
    private MainActivityGalleryLocker locker(String type) throws InterruptedException {
        final MainActivityGalleryLocker locker = Robolectric.buildActivity(MainActivityGalleryLocker.class,
                new Intent(app, MainActivityGalleryLocker.class).putExtra("type", type)).setup().visible().get();
        waitFor(() -> ((RecyclerView) locker.findViewById(R.id.recycler_view)).getAdapter() != null);
        return locker;
    }

    /**
     * Lays the list out at 480x800 so the row's view exists, then taps its centre with a down and
     * an up 10 ms apart, as a finger would.
     */
    private static void tapItem(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void addOpensTheLockerWhichHidesAndViewsMedia() throws Exception {
        TattoGallery images = gallery("image", "images");
        images.findViewById(R.id.btnAdd).performClick();
        Intent add = shadowOf(images).getNextStartedActivity();
        assertEquals(MainActivityGalleryLocker.class.getName(), add.getComponent().getClassName());
        assertEquals("images", add.getStringExtra("type"));

        File photo = file(camera, "cat.jpg");
        // Device files in list order: dog.jpg is id 0, cat.jpg id 1 and song.mp3 id 2; an images
        // query returns only dog and cat.
        media.paths.addAll(Arrays.asList(file(camera, "dog.jpg").getPath(), photo.getPath(), file(camera, "song.mp3").getPath()));
        MainActivityGalleryLocker locker = locker("images");
        RecyclerView list = locker.findViewById(R.id.recycler_view);
        // song.mp3 is audio, so only the two pictures are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is cat.jpg, the second picture.
        tapItem(list, 1);
        assertEquals(View.VISIBLE, locker.findViewById(R.id.buttonLayout).getVisibility());
        locker.findViewById(R.id.btnView).performClick();
        Intent view = shadowOf(locker).getNextStartedActivity();
        assertEquals(ImageDetail.class.getName(), view.getComponent().getClassName());
        // ImgUrl carries the tapped position, 1 here.
        assertEquals(1, view.getIntExtra("ImgUrl", -1));

        // Hiding moves cat.jpg into .FileHide, adds one entry to each of the four TinyDB lists,
        // deletes its MediaStore row and the original file, and then the list reloads.
        locker.findViewById(R.id.btnHide).performClick();
        assertTrue(new File(hidden, "cat.jpg").isFile());
        TinyDB db = new TinyDB(app);
        assertEquals(Arrays.asList("cat.jpg"), db.getListString("filename"));
        assertEquals(Arrays.asList(camera.getPath()), db.getListString("initalpath"));
        assertEquals(Arrays.asList(hidden.getPath()), db.getListString("finalpath"));
        assertEquals(Arrays.asList(true), db.getListBoolean("filehide"));
        assertFalse(media.paths.contains(photo.getPath()));
        assertFalse(photo.exists());
        // The reload is asynchronous, so the test waits for the count to drop to one.
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        MainActivityGalleryLocker songs = locker("audio");
        tapItem(songs.findViewById(R.id.recycler_view), 0);
        songs.findViewById(R.id.btnView).performClick();
        Intent play = chosen(shadowOf(songs).getNextStartedActivity());
        assertEquals("audio/*", play.getType());
        assertTrue(play.getDataString().endsWith("DCIM/song.mp3"));
    }

    @Test
    public void hiddenFileUnhidesBackToItsFolderAndViews() throws Exception {
        file(hidden, "cat.jpg");
        file(hidden, "party.mp4");
        TinyDB db = new TinyDB(app);
        // Four lists whose entries line up: index 0 describes party.mp4 and index 1 cat.jpg, both
        // moved from DCIM to .FileHide.
        db.putListString("filename", new ArrayList<>(Arrays.asList("party.mp4", "cat.jpg")));
        db.putListString("initalpath", new ArrayList<>(Arrays.asList(camera.getPath(), camera.getPath())));
        db.putListString("finalpath", new ArrayList<>(Arrays.asList(hidden.getPath(), hidden.getPath())));
        db.putListBoolean("filehide", new ArrayList<>(Arrays.asList(true, true)));

        TattoGallery videos = gallery("video", "video");
        GridView grid = videos.findViewById(R.id.gridView);
        // Clicking grid position 0 selects that file for the buttons that follow.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The host starts the app's process with the StrictMode rules of its target.
        StrictMode.initVmDefaults(app.getApplicationInfo());
        // Even with those rules on, viewing must start a player through a chooser with a file URI
        // of the hidden copy.
        videos.findViewById(R.id.btnView).performClick();
        Intent play = chosen(shadowOf(videos).getNextStartedActivity());
        assertEquals("video/*", play.getType());
        assertEquals("file", play.getData().getScheme());
        assertEquals(new File(hidden, "party.mp4").getPath(), play.getData().getPath());

        TattoGallery images = gallery("image", "images");
        grid = images.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        images.findViewById(R.id.btnView).performClick();
        Intent view = shadowOf(images).getNextStartedActivity();
        assertEquals(ImageDetail.class.getName(), view.getComponent().getClassName());
        // pos is the tapped grid index, and photo holds the hidden images, just one here.
        assertEquals(0, view.getIntExtra("pos", -1));
        assertEquals(1, view.getStringArrayListExtra("photo").size());

        // Unhide moves cat.jpg back to its initalpath and drops its entry from every list, leaving
        // party.mp4's entry in place.
        images.findViewById(R.id.btnUnhide).performClick();
        assertTrue(new File(camera, "cat.jpg").isFile());
        assertFalse(new File(hidden, "cat.jpg").exists());
        assertEquals(Arrays.asList("party.mp4"), db.getListString("filename"));
        assertEquals(1, db.getListString("initalpath").size());
        assertEquals(Arrays.asList(true), db.getListBoolean("filehide"));
        // The grid reloads without the moved image.
        waitFor(() -> count(images) == 0);
    }

    @Test
    public void failedMovesKeepTheFileAndItsRecord() throws Exception {
        File photo = file(camera, "cat.jpg");
        media.paths.add(photo.getPath());
        // Another picture of that name is hidden already.
        File other = new File(hidden, "cat.jpg");
        java.nio.file.Files.write(other.toPath(), "hidden before".getBytes());
        MainActivityGalleryLocker locker = locker("images");
        tapItem(locker.findViewById(R.id.recycler_view), 0);
        locker.findViewById(R.id.btnHide).performClick();
        // A hide that would overwrite a hidden file of the same name must fail with this toast,
        // leaving both files and TinyDB as they were.
        assertEquals("File could not be hidden", ShadowToast.getTextOfLatestToast());
        assertEquals("hidden before", new String(java.nio.file.Files.readAllBytes(other.toPath())));
        assertTrue(photo.isFile());
        TinyDB db = new TinyDB(app);
        assertTrue(db.getListString("filename").isEmpty());
        // A file stands where the hidden folder would be, so the copy fails.
        other.delete();
        hidden.delete();
        // A regular file named .FileHide now takes the folder's path.
        file(hidden.getParentFile(), hidden.getName());
        // Cleared so the next toast check cannot pass on the earlier toast.
        ShadowToast.reset();
        locker.findViewById(R.id.btnHide).performClick();
        assertEquals("File could not be hidden", ShadowToast.getTextOfLatestToast());
        assertTrue(photo.isFile());
        assertTrue(db.getListString("filename").isEmpty());
        // Restores the folder for the unhide case that follows.
        hidden.delete();
        hidden.mkdirs();

        // The original folder's path is taken by a file.
        File dog = file(hidden, "dog.jpg");
        File blocked = file(camera, "blocked");
        // The record points back to camera/blocked, which is a file, so dog.jpg cannot be moved
        // there.
        db.putListString("filename", new ArrayList<>(Arrays.asList("dog.jpg")));
        db.putListString("initalpath", new ArrayList<>(Arrays.asList(blocked.getPath())));
        db.putListString("finalpath", new ArrayList<>(Arrays.asList(hidden.getPath())));
        db.putListBoolean("filehide", new ArrayList<>(Arrays.asList(true)));
        TattoGallery images = gallery("image", "images");
        GridView grid = images.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        images.findViewById(R.id.btnUnhide).performClick();
        // A failed unhide must keep the hidden file and every list entry unchanged.
        assertTrue(dog.isFile());
        assertEquals(Arrays.asList("dog.jpg"), db.getListString("filename"));
        assertEquals(Arrays.asList(blocked.getPath()), db.getListString("initalpath"));
        // The grid's reload reads external storage: it ends within the test.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tapDuringAReloadActsOnTheGridOnScreen() throws Exception {
        File dog = file(camera, "dog.jpg"), cat = file(camera, "cat.jpg");
        media.paths.addAll(Arrays.asList(dog.getPath(), cat.getPath()));
        MainActivityGalleryLocker locker = locker("images");
        // Another app deletes the dog picture; a reload has read the new list but not shown it yet.
        media.paths.remove(dog.getPath());
        List<Runnable> reloads = new ArrayList<>();
        // Reload tasks are queued here instead of run, so the test decides when the background
        // part executes.
        ShadowPausedAsyncTask.overrideExecutor(reloads::add);
        // Choosing the image menu item starts a reload.
        shadowOf(locker).clickMenuItem(R.id.image);
        // Runs only the background part: its result is posted to the main looper, which is not
        // idled, so the screen still lists dog and cat.
        reloads.get(0).run();
        // Position 1 on screen is cat.jpg; the hide must act on that file, not on position 1 of
        // the one-item list the reload has just read.
        tapItem(locker.findViewById(R.id.recycler_view), 1);
        locker.findViewById(R.id.btnHide).performClick();
        assertTrue(new File(hidden, "cat.jpg").isFile());
        assertEquals(Arrays.asList("cat.jpg"), new TinyDB(app).getListString("filename"));
        // Restores the default executor so later tests run their tasks normally.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void recycledRowDropsTheThumbnailOfItsLastFile() throws Exception {
        media.paths.add(file(camera, "clip.mp4").getPath());
        RecyclerView list = locker("video").findViewById(R.id.recycler_view);
        // Made outside the list so the test can preset the thumbnail before binding.
        MediaListRowHolder row = (MediaListRowHolder) list.getAdapter().createViewHolder(list, 0);
        Bitmap last = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Stands for the bitmap left behind by the file this row showed before.
        row.thumbnail.setImageBitmap(last);
        // The video has no frame to show.
        list.getAdapter().bindViewHolder(row, 0);
        // assertNotSame compares bitmap objects: any other bitmap passes, while keeping the old
        // one fails.
        assertNotSame(last, ((BitmapDrawable) row.thumbnail.getDrawable()).getBitmap());
    }

    @Test
    public void everyHiddenAudioFileIsListed() throws Exception {
        // 102 hidden files; every one must be counted and the last one, at index 101, must render
        // its name.
        for (int i = 0; i < 102; i++) {
            file(hidden, "song" + i + ".mp3");
        }
        TattoGallery audio = gallery("audio", "audio");
        assertEquals(102, count(audio));
        GridView grid = audio.findViewById(R.id.gridView);
        TextView name = grid.getAdapter().getView(101, null, grid).findViewById(R.id.text);
        assertTrue(name.getText().toString().endsWith(".mp3"));
    }

    private ImageDetail detail(Intent intent) {
        // setClass keeps the caller's extras and aims the intent at ImageDetail.
        return Robolectric.buildActivity(ImageDetail.class, intent.setClass(app, ImageDetail.class)).setup().get();
    }

    @Test
    public void imageDetailPagesDeletesAndShares() throws Exception {
        file(hidden, "a.jpg");
        file(hidden, "b.jpg");
        TattoGallery images = gallery("image", "images");
        GridView grid = images.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        images.findViewById(R.id.btnView).performClick();
        // Started for a result, so the deletion below can be reported back to the gallery.
        ShadowActivity.IntentForResult started = shadowOf(images).getNextStartedActivityForResult();
        Intent open = started.intent;
        List<String> photos = open.getStringArrayListExtra("photo");
        // The paths come as URI strings; shown is the tapped first image and paged is the second.
        File shown = new File(Uri.parse(photos.get(0)).getPath()), paged = new File(Uri.parse(photos.get(1)).getPath());
        ImageDetail fromHidden = detail(open);
        ViewPager pager = fromHidden.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Share acts on the current page, so paging to 1 makes the chooser carry paged.
        pager.setCurrentItem(1);
        fromHidden.findViewById(R.id.btnShare).performClick();
        assertEquals(Uri.fromFile(paged), chosen(shadowOf(fromHidden).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));

        // With no photo extra, ImageDetail pages through the static pathlist and starts at the
        // ImgUrl index.
        MainActivityGalleryLocker.pathlist = new ArrayList<>(Arrays.asList(shown.getPath(), paged.getPath(), "/sdcard/c.jpg"));
        ImageDetail fromDevice = detail(new Intent().putExtra("ImgUrl", 0));
        pager = fromDevice.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        fromDevice.findViewById(R.id.btnShare).performClick();
        Intent share = chosen(shadowOf(fromDevice).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(shown), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // With no active network, sharing from device images is refused with a toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fromDevice.findViewById(R.id.btnShare).performClick();
        assertEquals("No Network Connection", ShadowToast.getTextOfLatestToast());

        // Confirming delete removes the current page's file, paged, keeps shown, sets RESULT_OK
        // and finishes.
        fromHidden.findViewById(R.id.deleteBtn).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(paged.exists());
        assertTrue(shown.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(fromHidden).getResultCode());
        assertTrue(fromHidden.isFinishing());
        // The host hands the result back only to a start for a result.
        if (started.requestCode >= 0) {
            shadowOf(images).receiveResult(open, shadowOf(fromHidden).getResultCode(), null);
        }
        // After the result is handled, the gallery reloads with only the remaining image.
        waitFor(() -> count(images) == 1);
    }

    @Test
    public void disclosureOkClosesAndNeverStaysClosed() {
        DisclosureGalleryLocker disclosure = Robolectric.setupActivity(DisclosureGalleryLocker.class);
        // Ok finishes and leaves the show flag false; Never finishes and sets it true.
        disclosure.findViewById(R.id.btnOk).performClick();
        assertTrue(disclosure.isFinishing());
        assertFalse(Preferences.getShow(app));
        disclosure = Robolectric.setupActivity(DisclosureGalleryLocker.class);
        disclosure.findViewById(R.id.btnNever).performClick();
        assertTrue(disclosure.isFinishing());
        assertTrue(Preferences.getShow(app));
    }
}
