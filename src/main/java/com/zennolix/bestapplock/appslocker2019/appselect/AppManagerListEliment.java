package com.zennolix.bestapplock.appslocker2019.appselect;

import android.graphics.drawable.Drawable;

/**
 * An installed app in the app manager; checked when it is marked for uninstall.
 */
public class AppManagerListEliment {
    public final String title;
    public final String packageName;
    public final Drawable icon;
    public boolean checked;

    public AppManagerListEliment(String title, String packageName, Drawable icon, boolean checked) {
        this.title = title;
        this.packageName = packageName;
        this.icon = icon;
        this.checked = checked;
    }

    /**
     * False for a row that stands for no package.
     */
    public boolean isApp() {
        return packageName != null;
    }
}
