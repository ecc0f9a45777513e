/*
 * Builds its list once, in a background task started by the constructor, and shows each app as a
 * row of icon, name and check image. Each toggle writes the mark at once and reports through the
 * listener whether any mark is stored; a finished load is reported too. Marks stored earlier are
 * shown checked when the list loads.
 */
package com.zennolix.bestapplock.appslocker2019.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolix.bestapplock.appslocker2019.appselect.AppManagerListEliment;
import com.zennolix.bestapplock.appslocker2019.util.PrefUtils;
import com.appslock.bestapplock.appslocker2019.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The installed apps that the user can uninstall, sorted by name, loaded in the background. An app
 * is checked while it is marked for uninstall in PrefUtils.uninsappsPrefs.
 */
public class AppManagerAdapter extends BaseAdapter {

    /**
     * onLoadComplete comes after the loaded list is in place; onDirtyStateChanged comes after each
     * toggle and is true while at least one app is marked.
     */
    public interface OnEventListener {
        void onLoadComplete();

        void onDirtyStateChanged(boolean dirty);
    }

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Empty until the load finishes, so the list shows no rows before then.
     */
    private List<AppManagerListEliment> mItems = new ArrayList<>();
    private OnEventListener mListener;

    public AppManagerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The task's result is delivered on the UI thread after the constructor returns, so a
        // listener set right after construction on that thread still gets onLoadComplete.
        new LoadTask().execute();
    }

    public void setOnEventListener(OnEventListener listener) {
        mListener = listener;
    }

    /**
     * Flips the item's mark and stores it: true when checked, removed when not.
     */
    public void toggle(AppManagerListEliment item) {
        item.checked = !item.checked;
        SharedPreferences.Editor editor = PrefUtils.uninsappsPrefs(mContext).edit();
        if (item.checked) {
            editor.putBoolean(item.packageName, true);
        } else {
            editor.remove(item.packageName);
        }
        PrefUtils.apply(editor);
        if (mListener != null) {
            // Dirty means at least one key is left in the marks preferences: marking one app gives
            // true, and unmarking it again leaves none and gives false.
            mListener.onDirtyStateChanged(!PrefUtils.uninsappsPrefs(mContext).getAll().isEmpty());
        }
    }

    private class LoadTask extends AsyncTask<Void, Void, List<AppManagerListEliment>> {
        @Override
        protected List<AppManagerListEliment> doInBackground(Void... params) {
            PackageManager pm = mContext.getPackageManager();
            SharedPreferences marks = PrefUtils.uninsappsPrefs(mContext);
            List<AppManagerListEliment> items = new ArrayList<>();
            for (ApplicationInfo app : pm.getInstalledApplications(0)) {
                // Leaves out apps with the system flag and this app itself.
                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(mContext.getPackageName())) {
                    items.add(new AppManagerListEliment(String.valueOf(pm.getApplicationLabel(app)), app.packageName,
                            pm.getApplicationIcon(app), marks.getBoolean(app.packageName, false)));
                }
            }
            // The comparison ignores case, so "apple" sorts before "Banana".
            Collections.sort(items, new Comparator<AppManagerListEliment>() {
                @Override
                public int compare(AppManagerListEliment a, AppManagerListEliment b) {
                    return a.title.compareToIgnoreCase(b.title);
                }
            });
            return items;
        }

        @Override
        protected void onPostExecute(List<AppManagerListEliment> items) {
            // The list is swapped in on the UI thread before notifyDataSetChanged, so the view
            // never sees a half-built list.
            mItems = items;
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onLoadComplete();
            }
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row gets all three views set again, so it never shows the icon, name or check
        // of its earlier item.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.app_manager_item, parent, false);
        }
        AppManagerListEliment item = mItems.get(position);
        ((ImageView) convertView.findViewById(R.id.applist_item_image)).setImageDrawable(item.icon);
        ((TextView) convertView.findViewById(R.id.applist_item_name)).setText(item.title);
        ((ImageView) convertView.findViewById(R.id.applist_item_check)).setImageResource(item.checked ? R.drawable.checkbutton : R.drawable.uncheck);
        return convertView;
    }
}
