/*
 * Shows installed apps in a ListView backed by AppManagerAdapter and lets the user tick app rows
 * by tapping them. The uninstall button then opens the system uninstall screen for each app whose
 * package name is stored as true in the preferences from PrefUtils.uninsappsPrefs. Removals are
 * queued on one shared editor and applied by save(). The search, load and dirty-state callbacks do
 * nothing beyond logging, and the menu is only inflated.
 */
package com.zennolix.bestapplock.appslocker2019.lock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.zennolix.bestapplock.appslocker2019.appselect.AppManagerListEliment;
import com.zennolix.bestapplock.appslocker2019.util.PrefUtils;
import com.appslock.bestapplock.appslocker2019.R;

public class AppManagerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, AppManagerAdapter.OnEventListener {
    private AppManagerAdapter mAdapter;

    private ListView mListView;

    private Menu mMenu;
    /**
     * Created once in onCreate. remove() queues deletions on it, and save() applies them through
     * PrefUtils.apply.
     */
    private SharedPreferences.Editor mEditor;
    private Toast mLockedToast;
    public ImageView uninstallbtn;
    /**
     * Holds the row being checked by the uninstall loop. It is a field so the anonymous click
     * listener can assign it.
     */
    AppManagerListEliment currentItem;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
        setContentView(R.layout.app_manager_applist);
        mListView = findViewById(R.id.lvAppList);
        mAdapter = new AppManagerAdapter(this);
        mAdapter.setOnEventListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Must exist before the uninstall button can be clicked, because remove() and save() both
        // use it.
        mEditor = PrefUtils.uninsappsPrefs(this).edit();
        setTitle(R.string.fragment_title_apps);
        uninstallbtn = findViewById(R.id.uninstallbtn);

        uninstallbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request uninstall of every app marked in the preferences and clear its mark
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    currentItem = (AppManagerListEliment) mAdapter.getItem(i);
                    // Non-app rows are skipped. A package with no stored entry reads as unmarked
                    // through the false default.
                    if (currentItem.isApp() && PrefUtils.uninsappsPrefs(AppManagerActivity.this).getBoolean(currentItem.packageName, false)) {

                        // Calling finish() does not stop the loop, so each marked app in the list
                        // still gets its own uninstall request.
                        finish();
                        startActivity(new Intent(Intent.ACTION_UNINSTALL_PACKAGE)
                                .setData(Uri.parse("package:" + currentItem.packageName)));
                        // The mark is dropped right after the request is sent, whether or not the
                        // user confirms the uninstall.
                        remove(currentItem.packageName);
                        save();
                    }
                }
            }
        });


    }

    @Override
    public void onLoadComplete() {
    }

    public void save() {
        PrefUtils.apply(this.mEditor);
    }
    public void remove(String... names) {
        for (String name : names) {
            this.mEditor.remove(name);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The position is used directly as the adapter index, since no header views are added to
        // this list.
        AppManagerListEliment item = (AppManagerListEliment) this.mAdapter.getItem(position);
        if (item.isApp()) {
            // Only app rows toggle. The tapped row's check icon is then updated in place from
            // item.checked, without refreshing the whole list.
            this.mAdapter.toggle(item);
            ((ImageView)view.findViewById(R.id.applist_item_check)).setImageResource(item.checked ? R.drawable.checkbutton : R.drawable.uncheck);
        }
    }

    public void onSearch(String query) {
        Log.d("AppsFragment", "onSearch (query=" + query + ")");

    }

    @Override
    public void onDirtyStateChanged(boolean dirty) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.apps, menu);
        mMenu = menu;
        // updateMenuLayout has an empty body, so the menu appears exactly as inflated.
        updateMenuLayout();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void updateMenuLayout() {

    }
}
