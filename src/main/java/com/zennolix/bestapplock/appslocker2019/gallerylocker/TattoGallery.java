/*
 * Lists the files of one media kind (image, audio or video, picked by the "type" intent extra)
 * found in the folder returned by SaveToStorageUtil.getRealFolderFile, and shows them in a grid.
 * MyGalleryAsy rescans that folder on a background thread, fills the matching list and then
 * installs a fresh WorkAdapter that reads the same lists. Tapping a cell records its position and
 * toggles a button panel, whose buttons reach onClick to either view the file or unhide it.
 * Unhiding reads four parallel lists from TinyDB, moves the file back to its recorded original
 * folder, writes the shortened lists back and rescans. The type string, the tapped position and
 * the static lists are shared state that all of these steps read.
 */
package com.zennolix.bestapplock.appslocker2019.gallerylocker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appslock.bestapplock.appslocker2019.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.yanzhenjie.mediascanner.MediaScanner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TattoGallery extends Activity {

    private ArrayList<String> photo;
    TextView tv;
    public String[] audioFileList;
    public ArrayList<String> audio_arraylist;
    public String[] videoFileList;
    public ArrayList<String> video_arraylist;
    String filePath;
    LinearLayout buttonPanel;
    private String[] imageFileList;
    private GridView gridView;
    /**
     * Display names for audio or video cells; readAudio and readVideo write them at the same index
     * as the matching entry in audio_arraylist or video_arraylist, so fileName[position] labels
     * the right cell.
     */
    String fileName[] = new String[100];
    File nomediafodler, nomediaFile;
    String NOMEDIA = ".nomedia";
    private AdView adview;
    private LinearLayout adLayout;
    InterstitialAd mInterstitialAd;
    /**
     * Parallel lists loaded from TinyDB: entry i of filename_list, initial_pathlist,
     * final_pathlist and boolean_list all describe the same hidden file, so they must be removed
     * from and saved together.
     */
    public static ArrayList<String> filename_list;
    TinyDB tinyDB;
    public static ArrayList<String> initial_pathlist;
    public static ArrayList<String> final_pathlist;
    public static ArrayList<Boolean> boolean_list;
    /**
     * type selects which media kind is scanned, shown and acted on; typetwo is only forwarded to
     * the add screen.
     */
    String type, typetwo;
    private DisplayImageOptions options;
    MediaScanner mediaScanner;
    /**
     * Index of the cell tapped last; unHide and the view button use it, so one of them is only
     * meaningful after a cell has been tapped.
     */
    int position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.work_category);
        photo = new ArrayList<String>();
        audio_arraylist = new ArrayList<String>();
        video_arraylist = new ArrayList<String>();
        // The global ImageLoader must be initialised here, before any adapter asks it to load a
        // thumbnail.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getApplicationContext());
        ImageLoader.getInstance().init(config);
        tv = findViewById(R.id.tvnophoto);
        adLayout = findViewById(R.id.adLayout);
        // Every branch in this class calls equalsIgnoreCase or equals on type, so the starting
        // intent has to carry a "type" extra.
        type = getIntent().getStringExtra("type");

        typetwo = getIntent().getStringExtra("typeTwo");

        ImageView btnadd = findViewById(R.id.btnAdd);
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(TattoGallery.this, typetwo, Toast.LENGTH_SHORT).show();
                startActivity(new Intent(TattoGallery.this, MainActivityGalleryLocker.class)
                        .putExtra("type", typetwo));

            }
        });

        filename_list = new ArrayList<>();
        initial_pathlist = new ArrayList<>();
        final_pathlist = new ArrayList<>();
        boolean_list = new ArrayList<>();
        buttonPanel = findViewById(R.id.buttonPane2);
        tinyDB = new TinyDB(this);

        adview = new AdView(this);
        adview.setAdSize(AdSize.SMART_BANNER);
        adview.setAdUnitId(getString(R.string.adMobBannerId));
        adLayout = findViewById(R.id.adLayout);
        adLayout.addView(adview);
        AdRequest mAdRequest = new AdRequest.Builder().build();
        adview.loadAd(mAdRequest);

        // The banner is requested in every case but its layout is only shown when a network is
        // connected or connecting.
        if (isOnline()) {
            adLayout.setVisibility(View.VISIBLE);
        } else {
            adLayout.setVisibility(View.GONE);
        }


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.adMobinterstial));
        requestNewInterstitial();
        // Reloading after each close keeps an ad ready for the next back press, since an
        // interstitial can be shown only once.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                super.onAdClosed();
            }
        });

        gridView = findViewById(R.id.gridView);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Each tap flips the panel between visible and invisible, but the position below
                // is updated on every tap, so the panel acts on the cell tapped last.
                if (buttonPanel.getVisibility() == View.VISIBLE) {
                    buttonPanel.setVisibility(View.INVISIBLE);

                } else {
                    buttonPanel.setVisibility(View.VISIBLE);
                }

                buttonPanel.bringToFront();
                TattoGallery.this.position = position;

            }
        });

        // First scan of the folder; the grid stays empty until this task finishes.
        new MyGalleryAsy().execute();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {

        // The ad is shown only if one has finished loading; the activity still closes either way
        // through super.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        super.onBackPressed();
    }

    public void unHide() {

        // The stored lists are reloaded from TinyDB so that the removals below act on the saved
        // state rather than on stale copies.
        filename_list.clear();
        initial_pathlist.clear();
        final_pathlist.clear();
        boolean_list.clear();
        filename_list = tinyDB.getListString("filename");
        initial_pathlist = tinyDB.getListString("initalpath");
        final_pathlist = tinyDB.getListString("finalpath");
        boolean_list = tinyDB.getListBoolean("filehide");

        // The three branches run the same steps and differ only in which list the tapped path is
        // read from.
        if (type.equalsIgnoreCase("image")) {

            filePath = photo.get(position);
            File file = new File(filePath);

            String filen = file.getName().substring(file.getName().indexOf("/") + 1);
            for (int i = 0; i < filename_list.size(); i++) {
                // Matching is by file name alone, ignoring case; initial_pathlist holds the
                // original folder and final_pathlist the hidden folder.
                if (filename_list.get(i).equalsIgnoreCase(filen)) {
                    String folderName = initial_pathlist.get(i);
                    String hiddenName = final_pathlist.get(i);
                    Boolean filehide = boolean_list.get(i);
                    // A failed move keeps the record, so the file can still be unhidden later.
                    if (!moveFile(hiddenName, filen, folderName, TattoGallery.this)) break;
                    boolean_list.remove(i);
                    // The matched entry is dropped from all four lists so it is no longer listed as
                    // hidden.
                    initial_pathlist.remove(i);
                    final_pathlist.remove(i);
                    filename_list.remove(i);
                }
            }

            // All four lists are written back together so they keep the same length and index
            // alignment.
            tinyDB.putListString("filename", filename_list);
            tinyDB.putListString("initalpath", initial_pathlist);
            tinyDB.putListString("finalpath", final_pathlist);
            tinyDB.putListBoolean("filehide", boolean_list);
            // Rescans the hidden folder so the restored file drops out of the grid.
            new MyGalleryAsy().execute();

        }
        if (type.equalsIgnoreCase("audio")) {

            filePath = audio_arraylist.get(position);
            File file = new File(filePath);

            String filen = file.getName().substring(file.getName().indexOf("/") + 1);

            for (int i = 0; i < filename_list.size(); i++) {
                if (filename_list.get(i).equalsIgnoreCase(filen)) {
                    String folderName = initial_pathlist.get(i);
                    String hiddenName = final_pathlist.get(i);
                    Boolean filehide = boolean_list.get(i);
                    if (!moveFile(hiddenName, filen, folderName, TattoGallery.this)) break;
                    boolean_list.remove(i);
                    initial_pathlist.remove(i);
                    final_pathlist.remove(i);
                    filename_list.remove(i);
                }
            }

            tinyDB.putListString("filename", filename_list);
            tinyDB.putListString("initalpath", initial_pathlist);
            tinyDB.putListString("finalpath", final_pathlist);
            tinyDB.putListBoolean("filehide", boolean_list);

            new MyGalleryAsy().execute();

        }

        if (type.equalsIgnoreCase("video")) {
            filePath = video_arraylist.get(position);
            File file = new File(filePath);
            String filen = file.getName().substring(file.getName().indexOf("/") + 1);

            for (int i = 0; i < filename_list.size(); i++) {
                if (filename_list.get(i).equalsIgnoreCase(filen)) {
                    String folderName = initial_pathlist.get(i);
                    String hiddenName = final_pathlist.get(i);
                    Boolean filehide = boolean_list.get(i);
                    if (!moveFile(hiddenName, filen, folderName, TattoGallery.this)) break;
                    boolean_list.remove(i);
                    initial_pathlist.remove(i);
                    final_pathlist.remove(i);
                    filename_list.remove(i);
                }
            }

            tinyDB.putListString("filename", filename_list);
            tinyDB.putListString("initalpath", initial_pathlist);
            tinyDB.putListString("finalpath", final_pathlist);
            tinyDB.putListBoolean("filehide", boolean_list);

            new MyGalleryAsy().execute();
        }
    }

    public void onClick(View view) {

        // Dispatches the panel buttons by view id; only the unhide and view buttons are handled.
        switch (view.getId()) {

            case R.id.btnUnhide:

                unHide();
                buttonPanel.setVisibility(View.INVISIBLE);
                break;
            case R.id.btnView:


                if (type.equalsIgnoreCase("image")) {
                    filePath = photo.get(position);
                    // Request code 1 opens the full image viewer with the whole list; a RESULT_OK
                    // reply makes onActivityResult rescan the folder.
                    startActivityForResult(new Intent(TattoGallery.this, ImageDetail.class)
                            .putExtra("path", filePath)
                            .putStringArrayListExtra("photo", photo).putExtra("pos", position), 1);
                }

                if (type.equalsIgnoreCase("video")) {
                    filePath = video_arraylist.get(position);
                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    String mimeType = "video/*";
                    // The stored path is already a file URI string, so Uri.parse gives a usable
                    // data URI, and the chooser lets the user pick a player.
                    newIntent.setDataAndType(Uri.parse(filePath), mimeType);
                    startActivity(Intent.createChooser(newIntent, "Complete action using"));

                }
                if (type.equalsIgnoreCase("audio")) {
                    filePath = audio_arraylist.get(position);
                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    String mimeType = "audio/*";
                    newIntent.setDataAndType(Uri.parse(filePath), mimeType);
                    startActivity(Intent.createChooser(newIntent, "Complete action using"));

                }

                break;
        }
    }

    // Copies the file from the hidden folder back to its original folder, then deletes the hidden copy.
    // Returns false, with the hidden copy kept, when the copy fails.
    private boolean moveFile(String hiddenname, String filepath, String foldername, Context context) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File fileDir = new File(foldername);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            in = new FileInputStream(hiddenname + "/" + filepath);
            out = new FileOutputStream(foldername + "/" + filepath);

            // Copies in 1024-byte chunks until read returns -1 at end of file, writing only the
            // bytes actually read.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {

                out.write(buffer, 0, read);

            }
            in.close();
            out.flush();
            out.close();

            File file_delete = new File(hiddenname + "/" + filepath);

            // Scanning the restored path lets the system media index list the file again; the
            // second scan is of the hidden path.
            MediaScannerConnection.scanFile(context,
                    new String[]{new File(foldername + "/" + filepath).toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");

                            Log.i("ExternalStorage", "-> uri=" + uri);

                        }
                    });

            MediaScannerConnection.scanFile(context,
                    new String[]{file_delete.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });

            ContentResolver resolver = getContentResolver();

            File path1 = new File(hiddenname + "/" + filepath);
            // The hidden copy is deleted only after the copy has been written and both streams
            // closed.
            path1.delete();

            // Also removes the hidden path's row from MediaStore so it no longer appears in media
            // queries.
            deleteFileFromMediaStore(resolver, file_delete);
            return true;
        } catch (FileNotFoundException fnfe1) {
            // Any failure is logged and control falls through to return false, so the caller keeps
            // its record of the file.
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        } finally {
            // Closes whichever streams were opened when an exception skipped the normal close
            // calls.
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
     * Deletes the MediaStore files-table row whose DATA column equals the file's path, first
     * trying the canonical path and falling back to the absolute path.
     */
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            // When the path cannot be resolved, the absolute path is used, and the second attempt
            // below is then skipped because the two strings are equal.
            canonicalPath = file.getAbsolutePath();
        }

        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // Zero deleted rows with differing paths, for example when the path runs through a
        // symbolic link, triggers a second delete using the absolute form.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code ending in RESULT_OK triggers a rescan, because the viewer may have
        // changed the folder.
        if (resultCode == RESULT_OK) {
            photo.clear();

            new MyGalleryAsy().execute();

        }

    }

    public void viewMedia() {
    }

    /**
     * Scans the hidden folder off the main thread while a progress dialog is shown, then builds a
     * new adapter on the main thread.
     */
    public class MyGalleryAsy extends AsyncTask<Void, Void, Void> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // Shows an indeterminate, non-cancelable spinner on the main thread before the scan
            // starts; onPostExecute dismisses it.
            dialog = ProgressDialog.show(TattoGallery.this, "", "Loading ...",
                    true);
            dialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // All three lists are cleared so a rescan never shows entries left from the previous
            // scan; only the list for the current type is refilled.
            photo.clear();
            audio_arraylist.clear();
            video_arraylist.clear();

            if (type.equalsIgnoreCase("image")) {

                readImage();

            }
            if (type.equalsIgnoreCase("audio")) {

                readAudio();
            }

            if (type.equalsIgnoreCase("video")) {
                readVideo();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            dialog.dismiss();

            // A new adapter is built on each scan; it reads the shared lists directly rather than
            // copying them.
            WorkAdapter adapter = new WorkAdapter(TattoGallery.this);
            adapter.notifyDataSetChanged();

            gridView.setAdapter(adapter);
            // The read methods run off the main thread, so the "no files" text is set here.
            tv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Holds the child views of one grid cell so a recycled cell does not search its layout again.
     */
    static class ViewHolder {
        TextView textView;
        ImageView imageView;
        ProgressBar progressBar;
    }


    public class WorkAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        WorkAdapter(Context c) {
            inflater = LayoutInflater.from(c);

        }

        public int getCount() {

            // Any type other than image or video is treated as audio here.
            if (type.equalsIgnoreCase("image")) {
                return photo.size();
            } else if (type.equalsIgnoreCase("video")) {
                return video_arraylist.size();
            } else {
                return audio_arraylist.size();
            }
        }

        public Object getItem(int position) {

            if (type.equalsIgnoreCase("image")) {
                return photo.get(position);
            } else if (type.equalsIgnoreCase("video")) {
                return video_arraylist.get(position);
            } else {
                return audio_arraylist.get(position);
            }
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new cell layout is inflated only when there is no recycled view; otherwise the
            // holder stored in its tag is reused.
            if (convertView == null) {
                convertView = inflater
                        .inflate(R.layout.item_grid_image, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = convertView
                        .findViewById(R.id.text);
                viewHolder.imageView = convertView
                        .findViewById(R.id.image);
                viewHolder.progressBar = convertView
                        .findViewById(R.id.progress);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Audio and video cells show a fixed icon and the name from fileName, with the
            // progress bar hidden.
            if (type.equals("audio")) {
                viewHolder.imageView.setImageResource(R.drawable.btnaudeo);
                viewHolder.textView.setText(fileName[position]);

                viewHolder.progressBar.setVisibility(ProgressBar.GONE);
            }
            if (type.equals("video")) {
                viewHolder.imageView.setImageResource(R.drawable.btnvideo);
                viewHolder.textView.setText(fileName[position]);

                viewHolder.progressBar.setVisibility(ProgressBar.GONE);
            }
            if (type.equalsIgnoreCase("image")) {
                final ViewHolder finalViewHolder = viewHolder;
                // A recycled cell takes only the image it asked for last.
                viewHolder.imageView.setTag(photo.get(position));
                // Thumbnails are decoded at a 150 by 150 target size.
                ImageSize targetSize = new ImageSize(150, 150);
                ImageLoader.getInstance().loadImage(photo.get(position), targetSize, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        finalViewHolder.progressBar.setProgress(0);
                        finalViewHolder.progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        finalViewHolder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                        finalViewHolder.progressBar.setVisibility(View.GONE);
                        // The loaded bitmap is applied only if the cell still carries this URI in
                        // its tag.
                        if (imageUri.equals(finalViewHolder.imageView.getTag())) {
                            finalViewHolder.imageView.setImageBitmap(loadedBitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Converts bytes read to a percentage, for example 512 of 2048 gives 25.
                        finalViewHolder.progressBar.setProgress(Math.round(100.0f * current / total));
                    }
                });
            }


            return convertView;

        }

    }


    /**
     * Lists the hidden folder, creating it when missing, and keeps only names that isAudio
     * accepts.
     */
    public void readAudio() {
        try {
            File file = SaveToStorageUtil.getRealFolderFile();
            if (!file.exists()) {
                file.mkdirs();
            }
            String uriString = Uri.fromFile(file).toString() + "/";
            boolean isFilefound = file.isDirectory();
            if (isFilefound) {
                audioFileList = file.list();

                if (audioFileList != null) {
                    // fileName is sized to all folder entries, but k counts only accepted files,
                    // so fileName[k] lines up with audio_arraylist.
                    fileName = new String[audioFileList.length];
                    int i = 0, k = 0;
                    for (i = 0; i < audioFileList.length; i++) {
                        File gettingfile = new File(uriString + audioFileList[i]);
                        if (isAudio(gettingfile)) {
                            audio_arraylist.add(uriString + audioFileList[i]);
                            fileName[k] = gettingfile.getName().substring(gettingfile.getName().indexOf("/") + 1);
                            k++;
                        }
                    }
                } else if (audioFileList.length == 0) {
                    tv.setVisibility(View.VISIBLE);
                }

            } else {
                tv.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Same scan as readAudio, keeping only names that isVideo accepts and filling video_arraylist
     * and fileName at matching indexes.
     */
    public void readVideo() {
        try {
            File file = SaveToStorageUtil.getRealFolderFile();
            if (!file.exists()) {
                file.mkdirs();
            }
            String uriString = Uri.fromFile(file).toString() + "/";
            boolean isFilefound = file.isDirectory();
            if (isFilefound) {
                videoFileList = file.list();

                if (videoFileList != null) {
                    fileName = new String[videoFileList.length];
                    int i = 0, k = 0;
                    for (i = 0; i < videoFileList.length; i++) {
                        File gettingfile = new File(uriString + videoFileList[i]);
                        if (isVideo(gettingfile)) {
                            video_arraylist.add(uriString + videoFileList[i]);
                            fileName[k] = gettingfile.getName().substring(gettingfile.getName().indexOf("/") + 1);
                            k++;
                        }

                    }
                } else if (videoFileList.length == 0) {
                    tv.setVisibility(View.VISIBLE);
                }

            } else {
                tv.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same folder scan, keeping image names in photo; no display names are stored because image
     * cells show only the thumbnail.
     */
    private void readImage() {
        try {
            File folder = SaveToStorageUtil.getRealFolderFile();
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String uriString = Uri.fromFile(folder).toString() + "/";

            boolean success = folder.isDirectory();
            if (success) {
                imageFileList = folder.list();
                if (imageFileList != null) {
                    int i = 0;
                    for (i = 0; i < imageFileList.length; i++) {
                        File gettingfile = new File(uriString + imageFileList[i]);
                        if (checkextension(gettingfile)) {
                            photo.add(uriString + imageFileList[i]);
                        }
                    }
                } else if (imageFileList.length == 0) {
                    tv.setVisibility(View.VISIBLE);
                }

            } else {
                tv.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * True only when external storage is mounted with read and write access; a read-only mount
     * returns false.
     */
    public static boolean isSdPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * The extension is everything after the first dot, so "cat.JPG" gives "JPG" and is accepted,
     * while "my.cat.jpg" gives "cat.jpg" and is rejected; a name without a dot is compared whole.
     */
    public boolean checkextension(File file) {
        String extension = file.getName().substring(file.getName().indexOf(".") + 1);
        if (extension.equalsIgnoreCase("jpg")
                || (extension.equalsIgnoreCase("png")
                || (extension.equalsIgnoreCase("jpeg")))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts the listed audio extensions, ignoring case, using the text after the first dot as in
     * checkextension.
     */
    public boolean isAudio(File file) {
        String extension = file.getName().substring(file.getName().indexOf(".") + 1);
        if (extension.equalsIgnoreCase("mp3")
                || extension.equalsIgnoreCase("ogg")
                || extension.equalsIgnoreCase("m4a")
                || extension.equalsIgnoreCase("amr")
                || extension.equalsIgnoreCase("3gp")
                || extension.equalsIgnoreCase("wav")
                || extension.equalsIgnoreCase("PCM")
                || extension.equalsIgnoreCase("wma")
                || extension.equalsIgnoreCase("mpc")
                || extension.equalsIgnoreCase("3gp")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * "3gp" is in this list and in isAudio, so such a file is listed under both the audio and the
     * video type.
     */
    public boolean isVideo(File file) {
        String extension = file.getName().substring(file.getName().indexOf(".") + 1);
        if (extension.equalsIgnoreCase("mp4")
                || extension.equalsIgnoreCase("3gp")
                || extension.equalsIgnoreCase("webm")
                || extension.equalsIgnoreCase("mkv")
                || extension.equalsIgnoreCase("avi")
                || extension.equalsIgnoreCase("flv")
                || extension.equalsIgnoreCase("mov")
                || extension.equalsIgnoreCase("asf")
                || extension.equalsIgnoreCase("wmv")
                || extension.equalsIgnoreCase("vob")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when there is an active network that is connected or in the middle of connecting.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Without a cursor the URI's own path is returned; otherwise the DATA column of the first row
     * is read.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(index);
        }
    }

}
