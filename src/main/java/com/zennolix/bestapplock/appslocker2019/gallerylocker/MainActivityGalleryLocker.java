/*
 * Shows the device's images, videos or audio from MediaStore in a two-column grid and lets the
 * user view or hide the tapped item. MediaAsyncTask queries MediaStore for the current type off
 * the main thread and builds mediaList and loadedPaths side by side. onPostExecute then installs
 * both at once as the adapter's list and pathlist. A tap toggles the button panel and stores the
 * position in indx, which mainClick reads for Hide or View. Hide moves the file into a ".FileHide"
 * folder holding a ".nomedia" file, removes its MediaStore row, and appends its origin folder,
 * destination, name and a true flag to four TinyDB lists, one entry each, before the grid reloads.
 */
package com.zennolix.bestapplock.appslocker2019.gallerylocker;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appslock.bestapplock.appslocker2019.R;
import com.yanzhenjie.mediascanner.MediaScanner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images, videos or audio in a two-column grid. A tapped item can be viewed, or
 * hidden by moving it into a ".FileHide" folder and recording where it came from.
 */
public class MainActivityGalleryLocker extends AppCompatActivity {

    /**
     * Static lists of origin folders, destination folders and file names. hide reloads them from
     * TinyDB under "initalpath", "finalpath" and "filename", appends one entry to each, and writes
     * them back.
     */
    public static ArrayList<String> initial_path_ArrayList, final_path_Arraylist,
            filname_Arraylist;
    private static final String TAG = "RecyclerViewExample";
    /**
     * Static and replaced by a new list at the start of every load, so a reload never appends to
     * the list the adapter on screen still holds.
     */
    public static List<MediaFileInfo> mediaList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private MediaRVAdapter adapter;
    LinearLayout buttonPanel;
    /**
     * The media kind on screen. It is set from the "type" extra and from the menu, and passed to
     * MediaAsyncTask. Only "images", "video" and "audio" choose a parser. Any other value leaves
     * the result at 0, and the grid is not replaced.
     */
    public static String type = "";
    private Cursor cursor;
    private int columnIndex;
    public static ArrayList<String> showstringlist;
    public static ArrayList<String> hiddenstringlist;
    /**
     * Static, so it outlives this activity. hide overwrites it with the "filePath1" list from
     * TinyDB.
     */
    public static ArrayList<String> stringArrayList;
    /**
     * boolean_ArrayList is loaded from the "filehide" list in hide and gets one true per hidden
     * file. showimageboollist is loaded from "imagefilehide".
     */
    ArrayList<Boolean> boolean_ArrayList, showboolList, showimageboollist;
    /**
     * Index-aligned with mediaList, since each parse adds one path per MediaFileInfo. indx, taken
     * from a grid click, indexes into this list. A reload replaces it when it sets the new grid.
     */
    public static List<String> pathlist = new ArrayList<>();
    /**
     * The paths a reload reads off the main thread; they become pathlist in onPostExecute, so a
     * tap meanwhile still reads the paths of the grid on screen.
     */
    private List<String> loadedPaths = new ArrayList<>();
    /**
     * Created here from the application context. hide replaces it with one built from the context
     * it is given.
     */
    TinyDB tinyDB;
    MediaScanner mediaScanner;
    private LinearLayout adLayout;
    /**
     * moveFile creates a file of this name in a hide folder when it first makes that folder. Media
     * scanners skip folders that contain one.
     */
    String NOMEDIA = ".nomedia";
    File mediafile;
    File nomediaFile;
    int index;
    /**
     * Read from the "position" default preference on each moveFile call.
     */
    int position1;
    String MEDIA = "nomedia";
    boolean checkext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_gallery_locker);
        Toolbar actionBarToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(actionBarToolbar);

        tinyDB = new TinyDB(getApplicationContext());
        buttonPanel = findViewById(R.id.buttonLayout);

        // Null when the intent has no "type" extra. doInBackground then throws on
        // equalsIgnoreCase, catches it and returns 0, so no adapter is set.
        type = getIntent().getStringExtra("type");
        mRecyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager lLayout = new GridLayoutManager(MainActivityGalleryLocker.this, 2);

        mRecyclerView.setLayoutManager(lLayout);
        // The task delivers its result through onPostExecute on the main thread. That runs only
        // after onCreate returns, so the lists created below exist before the grid fills.
        new MediaAsyncTask().execute(type);

        // Created only when null, because the static list may survive from an earlier instance.
        if (stringArrayList == null) {
            stringArrayList = new ArrayList<String>();
        }

        showstringlist = new ArrayList<String>();
        showboolList = new ArrayList<Boolean>();
        showimageboollist = new ArrayList<Boolean>();

        initial_path_ArrayList = new ArrayList<String>();
        final_path_Arraylist = new ArrayList<String>();
        filname_Arraylist = new ArrayList<String>();
        boolean_ArrayList = new ArrayList<Boolean>();
        mediaScanner = new MediaScanner(MainActivityGalleryLocker.this);

        // A tap only toggles the panel and records the position. The Hide and View buttons handled
        // in mainClick then act on pathlist at indx.
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(MainActivityGalleryLocker.this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        vis();
                        Log.e("@@@@@", position + "");
                        indx = position;
                    }
                })
        );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Holds the last tapped position and starts at 0 before any tap.
     */
    int indx;

    /**
     * Toggles the panel. INVISIBLE keeps the panel's space in the layout, whereas GONE would not.
     */
    public void vis() {
        if (buttonPanel.getVisibility() == View.VISIBLE)
            buttonPanel.setVisibility(View.INVISIBLE);
        else
            buttonPanel.setVisibility(View.VISIBLE);
    }

    /**
     * True only when there is an active network that is connected or connecting. With no active
     * network it returns false.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery, menu);
        return true;
    }

    /**
     * The image, video and audio items set type, reload the grid and return true to consume the
     * event. The hidden-item entries open TattoGallery and then fall through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.image:
                type = "images";
                new MediaAsyncTask().execute(type);
                return true;

            case R.id.video:
                type = "video";
                new MediaAsyncTask().execute(type);
                return true;

            case R.id.audio:
                type = "audio";
                new MediaAsyncTask().execute(type);
                return true;

            case R.id.hiddenImage:
                // TattoGallery gets the singular kind under "type" and this activity's own type
                // spelling under "typeTwo", for example "image" and "images".
                startActivity(new Intent(MainActivityGalleryLocker.this, TattoGallery.class)
                        .putExtra("type", "image")
                        .putExtra("typeTwo", "images"));
                break;
            case R.id.hiddenVideo:

                startActivity(new Intent(MainActivityGalleryLocker.this, TattoGallery.class)
                        .putExtra("type", "video")
                        .putExtra("typeTwo", "video"));
                break;
            case R.id.hiddenAudio:

                startActivity(new Intent(MainActivityGalleryLocker.this, TattoGallery.class)
                        .putExtra("type", "audio")
                        .putExtra("typeTwo", "audio"));
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns 1 once a known type has been parsed and 0 on an unknown type or an exception, and
     * onPostExecute acts on that result.
     */
    public class MediaAsyncTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer resultStatus = 0;
            String type = params[0];
            try {
                mediaList = new ArrayList<>();
                loadedPaths = new ArrayList<>();
                // Matching ignores case, so "Video" also selects the video parser.
                if (type.equalsIgnoreCase("video")) {
                    parseAllVideo(type);
                    // The result is 1 even when the parser caught an exception partway. The grid
                    // then shows the rows added before the failure.
                    resultStatus = 1;
                } else if (type.equalsIgnoreCase("audio")) {
                    parseAllAudio(type);
                    resultStatus = 1;
                } else if (type.equalsIgnoreCase("images")) {
                    parseAllImages(type);
                    resultStatus = 1;
                }

            } catch (Exception e) {
                e.printStackTrace();
                resultStatus = 0;
            }
            return resultStatus;
        }

        @Override
        protected void onPostExecute(Integer success) {
            if (success == 1) {
                adapter = new MediaRVAdapter(MainActivityGalleryLocker.this, mediaList);
                // pathlist and the adapter are swapped in the same step, so a grid position always
                // indexes the path of the item shown there.
                pathlist = loadedPaths;
                mRecyclerView.setAdapter(adapter);
            } else {
                Log.e(TAG, "Failed to fetch data!");
            }
        }
    }


    /**
     * Queries four video columns and reads DISPLAY_NAME as the name and DATA as the path for each
     * row. A null cursor throws on getCount, which the catch logs, and both lists stay empty.
     */
    private void parseAllVideo(String type) {
        try {
            String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE};

            ContentResolver videocursor = getContentResolver();
            Cursor cursor = videocursor.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null,
                    null);
            int count_video = cursor.getCount();
            Log.d("No of video", "" + count_video);

            // loadedPaths is cleared only after a non-null cursor is counted. If the query throws,
            // both lists stay empty.
            loadedPaths.clear();
            // Walks the rows by position, and moveToPosition(i) sets the cursor row before each
            // read.
            for (int i = 0; i < count_video; i++) {
                MediaFileInfo objAudioFile = new MediaFileInfo();
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                cursor.moveToPosition(i);
                objAudioFile.setFileName(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                cursor.moveToPosition(i);

                String path = cursor.getString(columnIndex);
                loadedPaths.add(path);

                objAudioFile.setFilePath(path);
                objAudioFile.setFileType(type);
                mediaList.add(objAudioFile);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the DATA column and takes the name from the path. For "/sdcard/DCIM/a.jpg",
     * lastIndexOf("/") is 12, index is 13 and the name is "a.jpg". A path with no slash gives
     * index 0 and keeps the whole path as the name.
     */
    private void parseAllImages(String type) {
        try {
            String[] projection = new String[]{MediaStore.Images.Media.DATA};
            // The result goes into the cursor field rather than a local, so it stays reachable
            // after this method returns.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            // With zero rows loadedPaths is not cleared and both lists stay empty.
            if (cursor.getCount() != 0) {
                loadedPaths.clear();
                while (cursor.moveToNext()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String path = cursor.getString(columnIndex);
                    int index = path.lastIndexOf("/") + 1;
                    int lenstr = path.length();
                    MediaFileInfo objAudioFile = new MediaFileInfo();
                    String newString = path.substring(index, lenstr);
                    objAudioFile.setFilePath(path);
                    loadedPaths.add(path);
                    objAudioFile.setFileName(newString);
                    objAudioFile.setFileType(type);
                    mediaList.add(objAudioFile);


                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both buttons act on the tapped item. Both need pathlist to hold an entry at indx, and on an
     * empty grid pathlist.get throws.
     */
    public void mainClick(View view) {

        switch (view.getId()) {
            case R.id.btnHide:
                if (TextUtils.equals(type, "images") || type == "images") {
                    // hide runs to completion on the main thread before the reload starts, so the
                    // reloaded list no longer contains the moved file.
                    hide(MainActivityGalleryLocker.this);
                    new MediaAsyncTask().execute(type);

                } else if (TextUtils.equals(type, "video") || type == "video") {

                    hide(MainActivityGalleryLocker.this);
                    new MediaAsyncTask().execute(type);
                } else if (TextUtils.equals(type, "audio") || type == "audio") {
                    hide(MainActivityGalleryLocker.this);
                    new MediaAsyncTask().execute(type);
                } else
                    Toast.makeText(this, type + " abc", Toast.LENGTH_SHORT).show();


                break;

            case R.id.btnView:

                if (TextUtils.equals(type, "images")) {
                    String storingUrlImage = pathlist.get(indx);

                    Intent intent = new Intent(MainActivityGalleryLocker.this, ImageDetail.class);
                    // ImageDetail gets the grid position under "ImgUrl", not the path, and the
                    // activity is started with request code 45.
                    intent.putExtra("ImgUrl", indx);
                    intent.putExtra("abc", "abcd");


                    startActivityForResult(intent,45);
                }
                // These are separate ifs, but type equals at most one of the strings, so only one
                // viewer starts.
                if (TextUtils.equals(type, "video")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + pathlist.get(indx)), "video/*");
                    startActivity(Intent.createChooser(intent, "Complete action using"));
                }
                if (TextUtils.equals(type, "audio")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + pathlist.get(indx)), "audio/*");
                    startActivity(Intent.createChooser(intent, "Complete action using"));
                }

                break;
        }
    }


    /**
     * Queries every audio column. A null cursor or no rows is only logged, and both lists stay
     * empty. Otherwise the do-while reads from the first row on and uses TITLE, not the file name,
     * as the shown name.
     */
    private void parseAllAudio(String type) {
        try {
            ContentResolver musicResolver = getContentResolver();
            Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if (musicCursor == null) {
                Log.e("Audio", "Failed to retrieve music: cursor is null :-(");

            } else if (!musicCursor.moveToFirst()) {
                Log.e("Audio", "Failed to move cursor to first row (no query results).");

            } else {
                loadedPaths.clear();
                Log.i("Audio", "Listing...");
                do {
                    // getColumnIndex returns -1 for a missing column, but DATA uses
                    // getColumnIndexOrThrow, so a missing path column throws and is caught below.
                    int artistIndex = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                    int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                    int albumColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                    int durationColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                    int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    int column_index = musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

                    Log.i("Audio", "Title column index: " + String.valueOf(titleColumn));
                    Log.i("Audio", "ID column index: " + String.valueOf(idColumn));
                    Log.i("Final ", "ID: " + musicCursor.getString(idColumn) + " Title: " + musicCursor.getString(titleColumn) + "Path: " + musicCursor.getString(column_index));
                    MediaFileInfo objAudioFile = new MediaFileInfo();
                    objAudioFile.setFileName(musicCursor.getString(titleColumn));
                    objAudioFile.setFilePath(musicCursor.getString(column_index));
                    objAudioFile.setFileType(type);
                    mediaList.add(objAudioFile);
                    // The path is added in the same iteration as its MediaFileInfo, which keeps
                    // loadedPaths and mediaList index-aligned.
                    loadedPaths.add(musicCursor.getString(column_index));
                }

                while (musicCursor.moveToNext());

            }
            if (musicCursor != null) {
                musicCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves initialPath/fileName to finalPath/fileName: copies it in 1024-byte chunks, deletes the
     * source and its MediaStore row, and rescans both paths. Returns false, with the source left
     * in place, when the copy fails or a file of that name is already hidden.
     */
    private boolean moveFile(String initialPath, String fileName, String finalPath, Context context) {
        position1 =
                PreferenceManager.getDefaultSharedPreferences(context).getInt("position", 0);
        InputStream in = null;
        OutputStream out = null;
        try {

            //create output directory if it doesn't exist
            File dir = new File(finalPath);
            // The .nomedia file is created only when the folder is newly made, and a failure to
            // create it is logged but does not stop the move.
            if (!dir.exists()) {
                dir.mkdirs();
                nomediaFile = new File(finalPath + "/" + NOMEDIA);
                if (!nomediaFile.exists()) {
                    try {
                        nomediaFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            // A hidden file of the same name is kept: the move fails rather than overwrite it.
            if (new File(finalPath + "/" + fileName).exists()) {
                return false;
            }
            in = new FileInputStream(initialPath + "/" + fileName);

            out = new FileOutputStream(finalPath + "/" + fileName);

            // Copies until read returns -1 at end of stream, writing only the bytes read each
            // time.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            // write the output file
            out.flush();

            // Stores showstringlist under "filePath" on every successful copy.
            tinyDB.putListString("filePath", showstringlist);
            out.close();
            out = null;

            File mediaFile;
            mediaFile = new File(initialPath + "/" + fileName);
            // The source is deleted only after the copy is flushed and closed, so a failed copy
            // leaves the original in place.
            mediaFile.delete();

            // Both paths are rescanned so the media index picks up the new file and drops the old
            // one.
            MediaScannerConnection.scanFile(context, new String[]{
                            new File(finalPath + "/" + fileName).toString()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
            MediaScannerConnection.scanFile(context, new String[]{
                            mediaFile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });

            deleteFileFromMediaStore(context.getContentResolver(), mediaFile);
            return true;

        } catch (FileNotFoundException fnfe1) {
            // A failure is logged and reported to the caller, which then saves no record.
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    /**
     * Acts only when the selected path is a regular file. The origin record is saved only once
     * moveFile has moved the file.
     */
    public void hide(Context context) {
        // Reloads the stored lists from TinyDB on every call, so the appends below extend what is
        // already saved rather than an in-memory copy.
        mediaScanner = new MediaScanner(context);
        tinyDB = new TinyDB(context);
        showimageboollist = tinyDB.getListBoolean("imagefilehide");
        stringArrayList = tinyDB.getListString("filePath1");
        // The name is the text after the last "/", for example "a.jpg" from "/sdcard/DCIM/a.jpg".
        int index = pathlist.get(indx).lastIndexOf("/") + 1;
        String fnm = pathlist.get(indx).substring(index);
        File file = new File(pathlist.get(indx));
        // When the path is not a regular file, for example a file already moved away, nothing
        // happens and no toast is shown.
        if (file.isFile()) {
            File f = new File(file.getAbsolutePath());
            File oldfile = new File(f.getParent());
            String inpath = f.getParent();

            // Every hidden file goes into one folder at the root of external storage, so a file
            // whose name is already hidden there is not hidden.
            final File desfile = new File(Environment.getExternalStorageDirectory() + "/" + ".FileHide");
            if (!moveFile(inpath, fnm, String.valueOf(desfile), context)) {
                Toast.makeText(context, "File could not be hidden", Toast.LENGTH_SHORT).show();
                return;
            }
            // Each of the four lists gets exactly one entry per hidden file, so entry i across
            // them describes the same file as long as they started aligned.
            initial_path_ArrayList = tinyDB.getListString("initalpath");
            final_path_Arraylist = tinyDB.getListString("finalpath");
            filname_Arraylist = tinyDB.getListString("filename");
            boolean_ArrayList = tinyDB.getListBoolean("filehide");
            initial_path_ArrayList.add(inpath);
            final_path_Arraylist.add(desfile.toString());
            filname_Arraylist.add(fnm);
            boolean_ArrayList.add(true);
            tinyDB.putListString("initalpath", initial_path_ArrayList);
            tinyDB.putListString("finalpath", final_path_Arraylist);
            tinyDB.putListString("filename", filname_Arraylist);
            tinyDB.putListBoolean("filehide", boolean_ArrayList);
            // Asks the scanner to rescan the origin folder, which may no longer contain the file.
            context.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(String.valueOf(oldfile)))));
            Toast.makeText(context, "File is hidden", Toast.LENGTH_SHORT).show();
            // Hides the panel. mainClick then starts the reload.
            buttonPanel.setVisibility(View.INVISIBLE);
            return;
        }

    }

    /**
     * Deletes the MediaStore Files rows whose DATA equals the file's canonical path. If
     * getCanonicalPath throws, it uses the absolute path instead. If nothing was deleted and the
     * absolute path differs, for example through a symbolic link, it retries with the absolute
     * path.
     */
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver,
                                                final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }


    /**
     * Compares the text after the first dot, ignoring case. "photo.JPG" gives "JPG" and matches,
     * while "a.b.jpg" gives "b.jpg" and does not.
     */
    public boolean checkextension(File f) {
        String str1 = f.getName().substring(f.getName().indexOf(".") + 1);
        return str1.equalsIgnoreCase("jpg") || str1.equalsIgnoreCase("png") || str1
                .equalsIgnoreCase("jpeg");
    }

    private void requestNewInterstitial() {

    }


}
