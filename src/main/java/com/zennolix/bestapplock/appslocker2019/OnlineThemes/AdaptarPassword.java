/*
 * Shows online themes in a RecyclerView grid with Glide previews; tapping one shows a progress
 * dialog and passes that theme's background and keyboard URLs to delete, which removes old copies
 * and queues two DownloadManager downloads. Each queued ID goes into downloadIds, and the
 * onComplete receiver, registered with the first ID, removes IDs as their completion broadcasts
 * arrive and records any bad status in failed. When the list empties it dismisses the dialog,
 * unregisters itself, and either reports failure or writes the online design preferences and opens
 * password creation if needed. DownloadTask and saveImageToInternalStorage form a separate Bitmap
 * path that the tap flow does not use.
 */
package com.zennolix.bestapplock.appslocker2019.OnlineThemes;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zennolix.bestapplock.appslocker2019.lock.DesignPrefference;
import com.zennolix.bestapplock.appslocker2019.lock.LockPreferences;
import com.zennolix.bestapplock.appslocker2019.lock.LockService;
import com.appslock.bestapplock.appslocker2019.R;
import com.bumptech.glide.Glide;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of online themes. Tapping one downloads its background and keyboard images, then applies
 * the theme once both downloads have succeeded.
 */
public class AdaptarPassword extends RecyclerView.Adapter<AdaptarPassword.ViewHolder> {
    int currentIndex;
    ArrayList<Images_Model> list;
    LayoutInflater mInflate;
    DownloadManager mgr;
    /**
     * Holds only the most recently enqueued ID; downloadIds holds every ID still pending.
     */
    long refid;
    private AsyncTask mMyTask;
    private int type;
    Context context;
    ProgressDialog mProgressDialog;
    public LockPreferences options;
    /**
     * Shared by download and onComplete; it fills as requests are queued and empties as their
     * broadcasts arrive, and its size decides when the receiver is registered and unregistered.
     */
    ArrayList<Long> downloadIds = new ArrayList<>();
    /**
     * Set when a tracked download failed or was cancelled; the theme is then not applied.
     */
    boolean failed;

    public AdaptarPassword(Context context, ArrayList<Images_Model> ary_list) {
        this.context = context;
        this.list = ary_list;
        this.mInflate = LayoutInflater.from(context);
        this.options = new LockPreferences(context);
        // Built once per adapter and reused on every tap; it cannot be cancelled, so it stays up
        // until onComplete dismisses it.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setTitle("Theme is Downloading");
        mProgressDialog.setMessage("Please wait, we are downloading your Theme files...");
        mProgressDialog.setCancelable(false);
    }


    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this.mInflate.inflate(R.layout.online_theme_card, parent, false));
    }

    public void onBindViewHolder(ViewHolder yourListHolder, int position) {
        final Images_Model user = this.list.get(position);
        // The card preview comes from getPassword, not from the background or keyboard URLs that
        // the tap downloads.
        Glide.with(context).load(user.getPassword()).into(yourListHolder.image);
        yourListHolder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mProgressDialog.show();
                ArrayList<Images_Model> model = new ArrayList<>();
                // Copies only the background and keyboard URLs into a single-item list, since
                // delete reads just element 0.
                model.add(new Images_Model(user.getBg(), user.getKeyboard()));
                delete(model);
            }
        });
    }

    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Runs two passes over the first model: pass 0 replaces bg.png and pass 1 replaces
     * keyboard.png. Both downloads are queued before either completes, so downloadIds holds two
     * IDs.
     */
    public void delete(ArrayList<Images_Model> ary_list) {
        currentIndex = 0;
        for (int i = 0; i < 2; i++) {
            currentIndex = i;
            // Each pass reads element 0, whatever i is.
            final Images_Model data = ary_list.get(0);
            if (i == 1) {
                File file = new File(Environment.getExternalStorageDirectory() + "/AppsLock Themes/keyboard.png");
                if (file.exists()) {
                    // Both branches queue the same download; the existing-file branch only removes
                    // the old copy first.
                    file.delete();
                    download(data.getKeyboard(), "keyboard.png");
                } else {
                    download(data.getKeyboard(), "keyboard.png");
                }
            } else if (i == 0) {
                File file = new File(Environment.getExternalStorageDirectory() + "/AppsLock Themes/bg.png");
                if (file.exists()) {
                    file.delete();
                    download(data.getBg(), "bg.png");
                } else {
                    download(data.getBg(), "bg.png");
                }
            }
        }
    }

    /**
     * url is the remote URL and fileName the file name saved under "AppsLock Themes". This matches
     * the paths that delete checks.
     */
    private void download(String url, String fileName) {
        // Creates the theme folder before DownloadManager is asked to write into it.
        File file = new File(Environment.getExternalStorageDirectory() + "/AppsLock Themes");
        if (!file.exists()) {
            file.mkdirs();
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Mobile and Wi-Fi are allowed but roaming is not; a download waiting for an allowed
        // network keeps the dialog open, because the receiver waits for every ID.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setTitle("GadgetSaint Downloading " + fileName);
        request.setDescription("Downloading " + fileName);
        request.setVisibleInDownloadsUi(true);
        // Resolved against external storage, so the files land at the same paths that delete
        // checks.
        request.setDestinationInExternalPublicDir("/AppsLock Themes/", fileName);
        refid = downloadManager.enqueue(request);
        downloadIds.add(refid);
        Toast.makeText(context, "Downloading Start...", Toast.LENGTH_SHORT).show();
        // Registered with the first tracked download and unregistered once none remain.
        if (downloadIds.size() == 1) {
            // On a tap, bg.png is queued first and the size reaches 1, which registers the
            // receiver; keyboard.png then makes it 2, so no second registration happens.
            context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }


    /**
     * Returns null when the string is not a valid URL.
     */
    protected URL stringToURL(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 into bg<i>.png, so i = 0 writes bg0.png. The
     * returned Uri is built from the bare absolute path and is returned even if writing failed.
     */
    protected Uri saveImageToInternalStorage(Bitmap bitmap, int i) {
        File file = new File(Environment.getExternalStorageDirectory() + "/AppsLock Themes");
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file, "bg" + i + ".png");
        try {
            OutputStream fOut = new FileOutputStream(file2);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.parse(file2.getAbsolutePath());
    }

    /**
     * Fetches each URL into a Bitmap in the background, moves the shared progress dialog forward,
     * then saves every Bitmap through saveImageToInternalStorage.
     */
    private class DownloadTask extends AsyncTask<URL, Integer, List<Bitmap>> {

        @Override
        protected void onPreExecute() {
            mProgressDialog.show();
            mProgressDialog.setProgress(0);
        }

        @Override
        protected List<Bitmap> doInBackground(URL... params) {
            int count = params.length;
            List<Bitmap> bitmapArray = new ArrayList<Bitmap>();
            HttpURLConnection connection = null;
            Bitmap bitmap = null;
            for (int i = 0; i < count; i++) {
                try {
                    connection = (HttpURLConnection) params[i].openConnection();
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(new BufferedInputStream(input));
                    bitmapArray.add(bitmap);
                    // With two URLs, progress goes to 50 after the first and to 100 after the
                    // second.
                    publishProgress((int) (((i + 1) / (float) count) * 100));
                    // Cancellation is checked only after a URL has finished, so the transfer in
                    // progress always completes.
                    if (isCancelled()) break;
                } catch (IOException e) {
                    // A URL that fails adds no bitmap and publishes no progress.
                    e.printStackTrace();
                } finally {
                    connection.disconnect();
                }
            }
            return bitmapArray;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onCancelled() {
            Toast.makeText(context, "Canceled", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmapArray) {
            // i is the position in the result list, not the URL index, so when an earlier URL
            // fails, later images are saved under lower numbers.
            for (int i = 0; i < bitmapArray.size(); i++) {
                Bitmap bitmap = bitmapArray.get(i);
                saveImageToInternalStorage(bitmap, i);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.CardBack);
        }
    }

    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context receiverContext, Intent intent) {
            // Falls back to -1 when the extra is missing; that value is never in downloadIds, so
            // the broadcast is ignored.
            long extraId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // extraId is autoboxed to Long, so ArrayList.remove(Object) is chosen; it removes the
            // first matching ID and reports whether one was found.
            boolean tracked = downloadIds.remove(extraId);
            if (tracked) {
                // A cancelled download has no row left.
                Cursor cursor = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(extraId));
                // The OR-assignment makes one failure stick until every download has reported; for
                // example, a successful bg and a failed keyboard still leave failed true.
                failed |= !cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL;
                cursor.close();
            }
            // Reached only after every download in downloadIds has reported completion, and not
            // for downloads it did not track.
            if (tracked && downloadIds.isEmpty()) {
                mProgressDialog.dismiss();
                // Unregistering here means the next tap registers again when downloadIds goes from
                // 0 to 1.
                context.unregisterReceiver(this);
                if (failed) {
                    // Cleared so the next attempt starts without the earlier failure.
                    failed = false;
                    Toast.makeText(context, "Theme download failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stores "online" for background, keyboard, cross and tick, and white as the
                // color.
                DesignPrefference.setDesignBackground(context, "online");
                DesignPrefference.setKeyboaerd(context, "online");
                DesignPrefference.setColor(context, Color.WHITE);
                DesignPrefference.setCross(context, "online");
                DesignPrefference.setTick(context, "online");
                // LockService.showCreate runs only when options.type is not already TYPE_PASSWORD.
                options = new LockPreferences(context);
                if (options.type != LockPreferences.TYPE_PASSWORD) {
                    try {
                        type = LockPreferences.TYPE_PASSWORD;
                        LockService.showCreate(context, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(context, "Theme Selected", Toast.LENGTH_SHORT).show();
                Log.e("INSIDE", "" + extraId);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle("GadgetSaint")
                                .setContentText("All Download completed");
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Fixed ID 455, so each completed theme replaces the previous completion notice.
                mNotificationManager.notify(455, mBuilder.build());
            }

        }
    };
}
