/*
 * Feeds a ViewPager from a list of image paths: each page is a new ImageView that the shared
 * ImageLoader fills in the background, added to the container on demand and removed again when the
 * pager drops it.
 */
package com.zennolix.bestapplock.appslocker2019.gallerylocker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One page an image. An entry is a plain path or a file:// URI.
 */
public class PagerAdapter extends android.support.v4.view.PagerAdapter {
    private final Context mContext;
    private final List<String> mImages;

    public PagerAdapter(Context context, List<String> images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        String image = mImages.get(position);
        ImageLoader.getInstance().displayImage(image.startsWith("file://") ? image : "file://" + image, imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the ImageView itself, so an identity comparison matches, and destroyItem
        // can cast the key back to a View to remove it.
        return view == object;
    }
}
