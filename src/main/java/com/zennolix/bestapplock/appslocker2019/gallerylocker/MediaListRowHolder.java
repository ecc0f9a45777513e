/*
 * Holds a media row's title and thumbnail views, found once when the holder is made, so an adapter
 * reusing the row can set them directly without searching the row again.
 */
package com.zennolix.bestapplock.appslocker2019.gallerylocker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appslock.bestapplock.appslocker2019.R;

public class MediaListRowHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView thumbnail;

    public MediaListRowHolder(View view) {
        super(view);
        title = view.findViewById(R.id.title);
        thumbnail = view.findViewById(R.id.thumbnail);
    }
}
