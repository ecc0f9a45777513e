/*
 * Feeds the wallpaper grid from a list of ImageObjects and loads each cell's image with Glide.
 * Every count, item and id lookup first checks connectivity, so while offline the grid reports no
 * cells, whatever the list holds. Cell views are recycled, with a ViewHolder kept in each view's
 * tag.
 */
package com.zennolix.bestapplock.appslocker2019.webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.appslock.bestapplock.appslocker2019.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GridViewJSONModelAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mLayoutInflate;
    private ArrayList<ImageObject> imageObjects;
    private int mItemHeight;
    private ViewGroup.LayoutParams mImageViewLayoutParams;
    public GridViewJSONModelAdapter(Context context, ArrayList<ImageObject> imageObjects) {
        this.context = context;
        this.imageObjects = imageObjects;
        mLayoutInflate= LayoutInflater.from(context);
        // Read once from BackgroundsFetch.screenHeight, so BackgroundsFetch.onCreate must already
        // have set it.
        mItemHeight = BackgroundsFetch.screenHeight;
    }

    @Override
    public int getCount() {
        // Connectivity is checked on every call, so going offline makes the next layout report 0
        // cells.
        if (!isOnline()) return 0;
        if (imageObjects != null) {
            return imageObjects.size();
        } else return 0;
    }

    @Override
    public Object getItem(int position) {
        if (!isOnline()) return null;
        if (imageObjects != null) {
            // A position past the end gives null instead of throwing.
            if (imageObjects.size() > position)
                return imageObjects.get(position);
        }

        return null;
    }

    @Override
    public long
    getItemId(int position) {
        if (!isOnline()) return 0;
        // Returns the ImageObject's own id, or 0 when offline or out of range.
        if (imageObjects != null) {
            if (imageObjects.size() > position)
                return this.imageObjects.get(position).getId();
        }
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A cell is inflated only when no recycled view is offered; the holder in the tag spares
        // findViewById on reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView =mLayoutInflate.inflate(R.layout.grid_item_layout, parent, false);
            viewHolder.imageView = convertView.findViewById(R.id.grid_item_image);
            viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (isOnline()) {
            ImageObject currObj = (ImageObject) getItem(position);
            if (currObj != null) {



                // Glide shows the loading drawable while fetching and the error drawable on
                // failure, and cross-fades the result in.
                Glide.with(context)
                        .load( currObj.getImageUrl())
                        .centerCrop()
                        .crossFade()
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.error)
                        .into(viewHolder.imageView);


            }
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView imageView;
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
