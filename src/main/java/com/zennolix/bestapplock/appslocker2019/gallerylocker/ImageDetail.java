/*
 * Shows a swipeable set of images from one of two lists and shares or deletes the image on screen.
 * When the intent has a "path" extra, the pages come from its "photo" list and start at "pos".
 * Otherwise they come from MainActivityGalleryLocker.pathlist, starting at the "ImgUrl" index.
 * Each button click first turns the pager's current page into a URI in imageUri, which the share
 * intent and the delete dialog then read.
 */
package com.zennolix.bestapplock.appslocker2019.gallerylocker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appslock.bestapplock.appslocker2019.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through images in a ViewPager, starting at the tapped one, and offers delete and share for
 * the image on screen.
 */
public class ImageDetail extends Activity {

	Uri shareimageUri;
	/**
	 * Static start page, set in onCreate from whichever list is used.
	 */
	public static int pos;
	Bitmap bitmap;
	int position;
	ImageLoader imageLoader;
	String imageUri;
	String abc;
	ImageView btEdit;
	public List<String> list = new ArrayList<>();
	LinearLayout footer;
	private LinearLayout adLayout;
	private String imgUrl = null;
	String activityName;
	String path;
	private String url = null;
	public static ImageView mainImageView;
	/**
	 * True when the images come from the intent's "photo" list, false when they come from
	 * pathlist.
	 */
	public static Boolean fullPath;
	public static boolean deleted;
	private List<String> photo = new ArrayList<String>();
	HorizontalScrollView scrollView;
	private Button deleteBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_detail);
		 // Defaults to -1 when the extra is missing. The non-path branch uses it as an index into
		 // pathlist, so callers without a path must supply it.
		 position = getIntent().getIntExtra("ImgUrl", -1);
		path = getIntent().getStringExtra("path");
		activityName = getIntent().getStringExtra("Activity");
		abc = getIntent().getStringExtra("abc");
		imageLoader =  ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		footer = findViewById(R.id.footer);
		scrollView = findViewById(R.id.scrollView);
		url = getIntent().getStringExtra("picked_img_url");

		if(path !=null){
			imageUri=path;
			fullPath=true;
			scrollView.setVisibility(View.GONE);
			photo = getIntent().getStringArrayListExtra("photo");
            pos = getIntent().getIntExtra("pos", 0);
            PagerAdapter adapter = new PagerAdapter(this, photo);
			ViewPager myPager = findViewById(R.id.viewPager);
			myPager.setAdapter(adapter);
            myPager.setCurrentItem(pos);
        }else {
			fullPath=false;
			imageUri = "file://"+MainActivityGalleryLocker.pathlist.get(position);
			// This is a plain reference assignment, so list and pathlist are the same object, and
			// later changes to pathlist show up here.
			list = MainActivityGalleryLocker.pathlist;
			pos = position;
			PagerAdapter adapter = new PagerAdapter(this, list);
			ViewPager myPager = findViewById(R.id.viewPager);
			myPager.setAdapter(adapter);
			myPager.setCurrentItem(pos);
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Returns false when there is no active network, because getActiveNetworkInfo then returns
	 * null.
	 */
	private boolean isOnline() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	/**
	 * Creates the folder only if it does not exist. It returns the File whether or not mkdir
	 * succeeded, so callers cannot tell from it that the folder exists.
	 */
	private static File checkPath(File paths, String appName) {
		final File thisFile = new File(paths, appName);
		if (!thisFile.exists())
			thisFile.mkdir();
		return thisFile;
	}

	private boolean isconnected() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	/**
	 * A read-only mount reports a different state string, so it counts as not present.
	 */
	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public void onClickedd(View v) {
		// Reads the page on screen at click time, so delete and share act on the image being
		// viewed, not on the one the screen opened with.
		int page = ((ViewPager) findViewById(R.id.viewPager)).getCurrentItem();
		imageUri = path != null ? photo.get(page) : "file://" + list.get(page);
		switch (v.getId()) {

			case R.id.deleteBtn:
				deleted();
				break;


			case R.id.btnShare:
				// Sharing needs an active or connecting network; without one it only shows a
				// toast.
				if (isconnected()) {
					File shareFile;
					shareimageUri = Uri.parse(imageUri);
					shareFile = new File(shareimageUri.getPath());
					shareimageUri = Uri.fromFile(shareFile);
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.setType("image/*");
					shareIntent.putExtra(Intent.EXTRA_TITLE, "Media Lock");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Edited Image");
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
					shareIntent.putExtra(Intent.EXTRA_STREAM, shareimageUri);
					startActivity(Intent.createChooser(shareIntent, "Share image via :"));
				} else {
					Toast.makeText(this, "No Network Connection", Toast.LENGTH_LONG).show();
				}
				break;
		}
	}


	/**
	 * Deletes nothing by itself; it only shows a confirmation dialog. The file is removed in the
	 * "Yes" handler, which reads imageUri when the user confirms.
	 */
	private void deleted() {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle("remove");
		build.setMessage("Removed");
		build.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.cancel();
				File fdelete = new File(Uri.parse(imageUri).getPath());
				if (fdelete.delete()) {
					// The screen closes only when the file was removed;
					// otherwise it stays open with an error toast.
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
				}
			}
		});
		build.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Only closes the dialog; the file and the screen are left as they are.
				dialogInterface.cancel();
			}
		});
		build.create().show();
	}


	/**
	 * getApplicationInfo throws NameNotFoundException when the package is not installed, and that
	 * exception is the only path to false.
	 */
	private boolean checkFbInstalled() {
		boolean app_installed;
		try {
			getPackageManager().getApplicationInfo("com.facebook.katana", 0);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}


	private void requestNewInterstitial() {


	}
}
