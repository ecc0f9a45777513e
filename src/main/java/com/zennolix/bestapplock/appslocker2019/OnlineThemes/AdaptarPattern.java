/*
 * Shows one pattern preview per theme and, when a preview is tapped, queues five DownloadManager
 * downloads (background, select, unselect, cancel and keyboard images) into the AppsLock Themes
 * folder on external storage, deleting any older copy of each file first. The click handler copies
 * the five URLs into a one-element list for delete, which walks the five file names and calls
 * download once for each. Every download's id goes into downloadIds, and the onComplete receiver
 * is registered when the first id is added. The receiver checks the status of each finished
 * download it tracks. When the list empties, it either reports a failure, or writes "online" into
 * the design preferences and switches the lock to pattern mode if it is not already in it. The
 * ProgressDialog built in the constructor stays up, non-cancelable, from the tap until that last
 * completion.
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
import android.net.Uri;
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

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter that shows each theme's pattern preview. Tapping one replaces the five theme images in
 * the "AppsLock Themes" folder. Once every download has succeeded, it switches the design
 * preferences to "online".
 */
public class AdaptarPattern extends RecyclerView.Adapter<AdaptarPattern.ViewHolder> {
    Context context;
    ArrayList<Images_Model> list;
    LayoutInflater mInflate, getmInflate2;
    private int type;
    int currentIndex;
    DownloadManager mgr;
    long refid;

    /**
     * Built once per adapter and shared by every item; the user cannot dismiss it, so only
     * onComplete closes it, after the last tracked download finishes.
     */
    ProgressDialog progressDialog;
    /**
     * Read at construction but reloaded in onComplete before the type check, so the value loaded
     * here can be stale by then.
     */
    public LockPreferences options;

    public AdaptarPattern(Context context, ArrayList<Images_Model> list) {
        this.context = context;
        // download fetches this service again for enqueue; this instance is the one onComplete
        // queries for the status of each finished download.
        mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setTitle("Theme is Downloading");
        progressDialog.setMessage("Please wait, we are downloading your Theme files...");
        progressDialog.setCancelable(false);

        this.list = list;
        mInflate = LayoutInflater.from(context);
        options = new LockPreferences(context);
        getmInflate2 = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflate.inflate(R.layout.online_theme_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Images_Model model_user = list.get(position);

        // Only the pattern preview is shown; the password URL in the model is not used by this
        // adapter.
        Glide.with(context).load(model_user.getPattern()).into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Images_Model> ar = new ArrayList<>();
                // The five-argument constructor leaves pattern and password null; delete reads
                // only the five image URLs.
                ar.add(new Images_Model(model_user.getBg(), model_user.getSelect(), model_user.getUnselect(), model_user.getCancle(), model_user.getKeyboard()));

                // Downloads are queued first and the dialog shown after, so the toasts that
                // download posts are raised before it appears.
                delete(ar);
                progressDialog.show();
            }
        });
    }

    /**
     * Index 0 to 4 maps in turn to bg, select, unselect, cancle and keyboard. Only ar.get(0) is
     * read, so ar must hold at least one element, and any further elements are ignored.
     */
    public void delete(ArrayList<Images_Model> ar) {

        currentIndex = 0;
        for (int index = 0; index < 5; index++) {
            currentIndex = index;
            final Images_Model user = ar.get(0);

            if (index == 0) {
                File fdelete = new File(Environment.getExternalStorageDirectory() + "/AppsLock Themes/bg.png");
                // A missing file only skips the delete; both branches queue the same download.
                if (fdelete.exists()) {
                    fdelete.delete();
                    download(user.getBg(), "bg.png");
                } else {
                    download(user.getBg(), "bg.png");
                }
            } else if (index == 1) {
                File fdelete = new File(Environment.getExternalStorageDirectory() + "/AppsLock Themes/select.png");
                if (fdelete.exists()) {
                    fdelete.delete();
                    download(user.getSelect(), "select.png");
                } else {
                    download(user.getSelect(), "select.png");
                }
            }
            else if (index == 2) {
                File fdelete = new File(Environment.getExternalStorageDirectory() + "/AppsLock Themes/unselect.png");
                if (fdelete.exists()) {
                    fdelete.delete();
                    download(user.getUnselect(), "unselect.png");
                } else {
                    download(user.getUnselect(), "unselect.png");
                }
            }
            else if (index == 3) {
                File fdelete = new File(Environment.getExternalStorageDirectory() + "/AppsLock Themes/cancle.png");
                if (fdelete.exists()) {
                    fdelete.delete();
                    download(user.getCancle(), "cancle.png");
                } else {
                    download(user.getCancle(), "cancle.png");
                }
            }
            else if (index == 4) {
                File fdelete = new File(Environment.getExternalStorageDirectory() + "/AppsLock Themes/keyboard.png");
                if (fdelete.exists()) {
                    fdelete.delete();
                    download(user.getKeyboard(), "keyboard.png");
                } else {
                    download(user.getKeyboard(), "keyboard.png");
                }
            }
        }
    }

    private void download(String bgUrl, final String s) {
        // mkdirs also creates any missing parent folders, so the destination exists before the
        // request is queued.
        File direct = new File(Environment.getExternalStorageDirectory() + "/AppsLock Themes");
        if (!direct.exists()) {
            direct.mkdirs();
        }

        DownloadManager downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(bgUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Roaming is excluded, so on a roaming mobile connection the download waits in
        // DownloadManager's queue instead of running.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("Theme Downloading " + s);
        request.setDescription("Downloading " + s);
        request.setVisibleInDownloadsUi(true);
        // The public directory resolves to the same AppsLock Themes folder that delete clears, so
        // each new file takes the place of the one removed.
        request.setDestinationInExternalPublicDir("/AppsLock Themes/", s);
        // refid is overwritten for every file, so only downloadIds keeps the full set of ids that
        // the completion broadcasts will carry.
        refid = downloadmanager.enqueue(request);


        downloadIds.add(refid);
        Toast.makeText(context, "Downloading Start...", Toast.LENGTH_SHORT).show();

        // Completion is reported asynchronously through this receiver, not by enqueue. It is
        // registered with the first tracked download and unregistered once none remain.
        if (downloadIds.size() == 1) {
            context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    /**
     * Ids of the downloads this adapter is still waiting for, added in download and removed in
     * onComplete. For example, one tap adds five ids (size 1 to 5, receiver registered at size 1),
     * and the fifth matching completion empties the list and finishes the theme.
     */
    ArrayList<Long> downloadIds = new ArrayList<>();
    /**
     * Set when a tracked download failed or was cancelled; the theme is then not applied.
     */
    boolean failed;
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {

            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Boxing with Long.valueOf selects remove(Object), so the id is matched by value
            // rather than used as an index. The result tells whether the download belongs to this
            // adapter.
            boolean tracked = downloadIds.remove(Long.valueOf(id));
            if (tracked) {
                // A cancelled download has no row left.
                Cursor cursor = mgr.query(new DownloadManager.Query().setFilterById(id));
                // The |= keeps any earlier failure. A false moveToFirst is caught before the
                // status column is read, and any status other than STATUS_SUCCESSFUL counts as a
                // failure.
                failed |= !cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL;
                cursor.close();
            }
            // Runs only once the last tracked download completes; earlier completions just shrink
            // the list, and downloads of others are passed over.
            if (tracked && downloadIds.isEmpty()) {
                progressDialog.dismiss();
                // Pairs with the registration at the first id, so the next tap's first download
                // registers the receiver again.
                context.unregisterReceiver(this);
                if (failed) {
                    // Cleared before returning, so the next batch does not inherit this failure.
                    failed = false;
                    Toast.makeText(context, "Theme download failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only when no tracked download in the batch failed; each of the five
                // design settings is then set to "online".
                DesignPrefference.setDesignBackground(context, "online");
                DesignPrefference.setDesignName(context, "online");
                DesignPrefference.setUnpress(context, "online");
                DesignPrefference.setPatternPress(context, "online");
                DesignPrefference.setpatternCancel(context, "online");

                // showCreate is called only when the stored type is not already TYPE_PATTERN.
                options = new LockPreferences(context);
                if (options.type != LockPreferences.TYPE_PATTERN) {
                    try {
                        type = LockPreferences.TYPE_PATTERN;
                        // If showCreate throws, the exception is printed and the rest of the
                        // success path still runs.
                        LockService.showCreate(context, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Toast.makeText(context, "Theme Selected", Toast.LENGTH_SHORT).show();

                Log.e("INSIDE", "" + id);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle("Theme")
                                .setContentText("All Download completed");
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Because the id 455 is fixed, a later batch replaces this notification instead of
                // adding another.
                mNotificationManager.notify(455, mBuilder.build());
            }


        }
    };

    @Override
    public int getItemCount() {
        // The list passed to the constructor is kept as the same instance, so the count follows
        // that shared list.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            // CardBack is the only view bound; onBindViewHolder loads the preview into it and
            // attaches the click handler to it.
            image = itemView.findViewById(R.id.CardBack);
        }
    }

}
