/*
 * Shows a short custom toast whose view is inflated from a layout and filled with the given icon
 * and text, replacing the default toast look; the caller supplies both the context and the
 * inflater.
 */
package com.zennolix.bestapplock.appslocker2019.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appslock.bestapplock.appslocker2019.R;

public class MyToast {
	
	/**
	 * Inflating with a null root is intended here, because a toast view has no parent to attach
	 * to.
	 */
	@SuppressLint("InflateParams")
	public static void RedToast(Context context, LayoutInflater inflater, int icon, String Text) {
		View mView = inflater.inflate(R.layout.blue_toast, null);
		ImageView img = mView.findViewById(R.id.imageView1);
		img.setImageResource(icon);
		TextView tv = mView.findViewById(R.id.textView1);
		tv.setText(Text);

		Toast toast = new Toast(context);
		toast.setView(mView);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();

	}

}
