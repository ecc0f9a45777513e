/*
 * Shows one wallpaper picked in the grid and lets the user download it or pass it to the system
 * "Set as" chooser. onCreate reads the grid position, looks up the image URL in BackgroundsFetch's
 * static list and loads it with Glide. When no saved copy exists, the home-screen button queues a
 * download through DownloadManager via the Download task, which records the download id. The
 * receiver registered in onResume then matches completion broadcasts against that id. The
 * lock-screen button works only once the file exists in the AppsLockBackgrounds folder on external
 * storage, and both buttons share the set flag and shareimageUri.
 */
package com.zennolix.bestapplock.appslocker2019.webservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.zennolix.bestapplock.appslocker2019.webservice.downloader.FileBuilder;
import com.zennolix.bestapplock.appslocker2019.webservice.downloader.FileDirector;
import com.zennolix.bestapplock.appslocker2019.webservice.downloader.MyFile;
import com.appslock.bestapplock.appslocker2019.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class ActivityDetail extends AppCompatActivity {

    ImageView mainImageView;
    /**
     * Index into BackgroundsFetch.imageObjects; that static list is reassigned whenever a fetch
     * returns wallpapers, so the entry read here comes from whatever list is current at onCreate.
     */
    private int position;
    String url;
    /**
     * Used both to enqueue in Download.onPostExecute and to query the download's status in the
     * receiver.
     */
    private DownloadManager dm;
    ImageView btnLockScreen;
    ImageView btnHomeScreen;
    Bitmap bitmap;
    /**
     * True once a saved file was found or a download was started; only a failed download clears
     * it, and while it is true the home-screen button starts no download.
     */
    boolean set = false;
    Uri shareimageUri;
    String filename;
    /**
     * Null until the first onResume, then replaced on every resume.
     */
    BroadcastReceiver receiverDownloadComplete;
    /**
     * Id returned by dm.enqueue; the receiver reacts only to the broadcast carrying this id, and a
     * later download overwrites it.
     */
    long mDownloadReference;
    /**
     * Created each time a download starts and dismissed by the receiver; it exists whenever the
     * receiver matches, because the id is only stored after the dialog is shown.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView adds content, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Intent intent = getIntent();
        // "Ahsan" carries the tapped grid position from BackgroundsFetch. -1 means no position was
        // passed; then no image is loaded, url is left unset and the buttons do nothing.
        position = intent.getIntExtra("Ahsan", -1);
        mainImageView= findViewById(R.id.imageView);
        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);


        if (position != -1) {
            // Glide shows the loading drawable until the image arrives and the error drawable if
            // it fails.
            url = BackgroundsFetch.imageObjects.get(position).getImageUrl();
            Glide.with(this)
                    .load(url)
                    .centerCrop()
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.error)
                    .into(mainImageView);
        }
        btnHomeScreen = findViewById(R.id.btnHomeScreen);

        btnLockScreen=findViewById(R.id.btnLockScreen);

        btnLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                URL url1 = null;
                try {
                    url1 = new URL(url);
                } catch (MalformedURLException e) {
                    // No wallpaper was passed in, so there is nothing to set or download.
                    e.printStackTrace();
                    return;
                }
                // Percent escapes are decoded first, so ".../my%20sea.png" looks for a file named
                // "my sea.png".
                String path = Uri.decode(url1.getPath());
                // The local name is the decoded last segment of the URL path, e.g.
                // ".../wallpapers/sea.png" gives "sea.png". Both button handlers derive it the
                // same way, so they check the same file.
                String fileName = path.substring(path.lastIndexOf('/') + 1);

                // For the example above this is <external storage
                // root>/AppsLockBackgrounds/sea.png, the same folder Download saves into.
                File fileee = new File(Environment.getExternalStorageDirectory()+"/AppsLockBackgrounds/"+fileName);
                if (fileee.exists()) {
                    shareimageUri = Uri.fromFile(fileee);
                    set=true;
                }
                else
                {
                    Toast.makeText(ActivityDetail.this, "Download Image First", Toast.LENGTH_LONG).show();
                }
                // Both checks are needed: set can be true because a download was started while
                // shareimageUri is still null, since no file has been found yet.
                if (set&&shareimageUri!=null)
                {
                    // ACTION_ATTACH_DATA with an image type makes the chooser list apps that can
                    // use the image, such as a wallpaper setter.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(shareimageUri, "image/png");
                    intent.putExtra("mimeType","image/png");
                    startActivity(Intent.createChooser(intent, "Set as:"));
                }

            }
        });
        btnHomeScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                URL url1 = null;
                try {
                    url1 = new URL(url);
                } catch (MalformedURLException e) {
                    // No wallpaper was passed in, so there is nothing to set or download.
                    e.printStackTrace();
                    return;
                }
                String path = Uri.decode(url1.getPath());
                String fileName = path.substring(path.lastIndexOf('/') + 1);

                File fileee = new File(Environment.getExternalStorageDirectory()+"/AppsLockBackgrounds/"+fileName);
                // The Uri is stored so a later lock-screen tap can use it, and set=true skips the
                // download below.
                if(fileee.exists()){
                    Toast.makeText(ActivityDetail.this,"File Already Exist!" ,Toast.LENGTH_LONG ).show();
                    shareimageUri = Uri.fromFile(fileee);
                    set = true;

                }
                // A download starts only when no saved file was found and none was started before
                // on this screen. set stays true afterwards, so later taps start nothing until the
                // download fails or the activity is recreated.
                if (!url.isEmpty()&&!set)
                {
                    // Shown before the task starts; only the receiver dismisses it.
                    progressDialog = new ProgressDialog(ActivityDetail.this);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setMessage("Downloading..");
                    progressDialog.show();
                    // The task is created anew for each download because an AsyncTask instance can
                    // execute only once.
                    new Download(ActivityDetail.this).execute(url);
                    set=true;
                }
            }
        });
    }

    /**
     * True when the active network is connected or connecting, false when there is no active
     * network.
     */
    private boolean isconnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();
    }
    /**
     * True only for MEDIA_MOUNTED, i.e. readable and writable storage; a read-only mount returns
     * false.
     */
    public static boolean isSdPresent(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);}


    public void onClickedd(View view) {
        int viewId=view.getId();
    }
    /**
     * Asks for confirmation, then deletes the file at the path part of url; on success it returns
     * RESULT_OK to the caller and closes, otherwise it shows a toast.
     */
    private void deleted()
    {
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setTitle("remove");
        builder.setMessage("Removed");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                File file = new File(Uri.parse(url).getPath());
                if (file.delete()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }else
                {
                    Toast.makeText(getApplicationContext(),"Error",Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Splits a download in two: doInBackground turns the URL into a MyFile on a worker thread, and
     * onPostExecute, back on the UI thread, queues that file with DownloadManager and stores the
     * id.
     */
    private class Download extends AsyncTask<String, Void, MyFile> {

        Context context;

        public Download(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected MyFile doInBackground(String... params) {
            String url = params[0];


            FileBuilder fileBuilder;
            Log.d("URL", "General FIle");

            // The MyFile this builder yields supplies both the address that is downloaded and the
            // name it is saved under.
            fileBuilder = new GeneralFileBuilder(url);

            FileDirector director = new FileDirector(fileBuilder);

            return fileBuilder.getFile();
        }

        @Override
        protected void onPostExecute(MyFile file) {
            Toast.makeText(ActivityDetail.this, "Downloading image...please wait", Toast.LENGTH_LONG).show();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(file.getUrl()));
            request.setDescription("File is Downloading by Downloader");
           // Saves into AppsLockBackgrounds under the public external storage root, the folder
           // both button handlers check for an existing copy.
           request.setDestinationInExternalPublicDir("AppsLockBackgrounds", file.getName());
            filename = file.getName();
            request.setVisibleInDownloadsUi(true);
            request.allowScanningByMediaScanner();
            // This is the id the completion receiver compares against.
            mDownloadReference = dm.enqueue(request);

            super.onPostExecute(file);
        }
    }
    /**
     * Reports whether the package named below is installed: getApplicationInfo throws
     * NameNotFoundException when it is not.
     */
    private boolean checkFbInstalled() {

        boolean installed;
        try {
            getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;

    }

    @Override
    public void onResume() {

        // A new receiver is registered on every resume, in place of the one before. Completion
        // broadcasts are matched by id, so other downloads are ignored.
        if (receiverDownloadComplete != null) {
            unregisterReceiver(receiverDownloadComplete);
        }
        receiverDownloadComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // -1 is the fallback when the broadcast carries no id.
                long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (mDownloadReference == referenceId) {

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(referenceId);
                    // Querying by id gives this download's row; status, local file name and reason
                    // are read and the cursor is closed before the switch acts on them.
                    Cursor cursor = dm.query(query);
                    cursor.moveToFirst();


                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    String pathToImage = cursor.getString((cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)));
                    int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                    int status = cursor.getInt(columnIndex);
                    int reason = cursor.getInt(columnReason);
                    cursor.close();
                    switch (status) {

                        case DownloadManager.STATUS_SUCCESSFUL:
                            // A finished download, successful or failed, closes the progress
                            // dialog. The paused, pending and running states leave it showing.
                            progressDialog.dismiss();
                            Toast.makeText(ActivityDetail.this, "Downloading Successfully Completed", Toast.LENGTH_SHORT).show();

                            break;

                        case DownloadManager.STATUS_FAILED:
                            // The wallpaper may be downloaded again from this screen.
                            progressDialog.dismiss();
                            set = false;
                            Toast.makeText(ActivityDetail.this, "Downloading_Failed", Toast.LENGTH_SHORT).show();

                            break;
                        case DownloadManager.STATUS_PAUSED:
                            break;
                        case DownloadManager.STATUS_PENDING:
                            Toast.makeText(ActivityDetail.this, "Downloading image...please wait", Toast.LENGTH_SHORT).show();

                            break;
                        case DownloadManager.STATUS_RUNNING:
                            break;
                    }


                }
            }
        };

        // Registered here and removed in onDestroy, so completion broadcasts still arrive while
        // the activity is paused.
        registerReceiver(receiverDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        if (receiverDownloadComplete != null) {
            unregisterReceiver(receiverDownloadComplete);
        }
        super.onDestroy();
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        super.unregisterReceiver(receiver);
    }
}
