/*
 * Binds each MediaFileInfo to a grid row by setting its title and a thumbnail chosen by file type.
 * Video rows get a frame from ThumbnailUtils, audio rows get the file's embedded picture, and
 * every other type is loaded by Picasso from a file URI. Each bind first cancels any pending
 * Picasso load for the view and shows the placeholder, so a recycled row never keeps an old image.
 * Any exception during a bind is caught and logged, and the row is left with whatever it shows at
 * that point.
 */
package com.zennolix.bestapplock.appslocker2019.gallerylocker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appslock.bestapplock.appslocker2019.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.util.List;

public class MediaRVAdapter extends RecyclerView.Adapter<MediaListRowHolder> {
    private Context mContext;
    private List<MediaFileInfo> itemList;

    /**
     * Keeps the given list by reference. The activity shows a new list by creating a new adapter
     * rather than changing this one.
     */
    public MediaRVAdapter(Context context, List<MediaFileInfo> itemList) {
        this.itemList = itemList;
        this.mContext = context;
    }

    @Override
    public MediaListRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout parameters from list_row are not
        // applied.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, null);
        MediaListRowHolder rcv = new MediaListRowHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(MediaListRowHolder holder, int position) {
        try {
            MediaFileInfo mediaFileInfo = itemList.get(position);

            holder.title.setText(mediaFileInfo.getFileName());

            Uri u = Uri.fromFile(new File(mediaFileInfo.getFilePath()));
            // A recycled row drops its last thumbnail and any load still pending for it.
            Picasso.with(mContext).cancelRequest(holder.thumbnail);
            holder.thumbnail.setImageResource(R.drawable.placeholder);
            if (mediaFileInfo.getFileType().equalsIgnoreCase("video")) {
                // The frame is decoded right here during the bind and scaled and cropped to 120 by
                // 180. A null result leaves the placeholder.
                Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(mediaFileInfo.getFilePath(),
                        MediaStore.Video.Thumbnails.MINI_KIND);
                Bitmap  bitmapthumb = ThumbnailUtils.extractThumbnail(bmThumbnail, 120,180);
                if (bitmapthumb != null) {
                    holder.thumbnail.setImageBitmap(bitmapthumb);
                }
            } else if (mediaFileInfo.getFileType().equalsIgnoreCase("audio")) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(mediaFileInfo.getFilePath());
                if (mmr != null) {
                    try {
                        // getEmbeddedPicture returns null for a file with no picture. data.length
                        // then throws, the catch logs it, and the placeholder stays.
                        byte[] data = mmr.getEmbeddedPicture();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if (bitmap!=null) {
                            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 120,180);
                            holder.thumbnail.setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mmr.release();

            } else {
                // Images and any type other than video or audio load asynchronously, with the
                // placeholder shown while loading or on error.
                Picasso.with(mContext).load(u).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).centerCrop().resize(120,  180).into(holder.thumbnail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (null != itemList ? itemList.size() : 0);
    }
}
