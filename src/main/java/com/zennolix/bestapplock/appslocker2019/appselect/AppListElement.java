package com.zennolix.bestapplock.appslocker2019.appselect;

/**
 * An app that can be locked. A new element starts locked.
 */
public class AppListElement {
    public final String title;
    public final String packageName;
    public final int priority;
    public boolean locked = true;

    public AppListElement(String title, String packageName, int priority) {
        this.title = title;
        this.packageName = packageName;
        this.priority = priority;
    }

    /**
     * False for a row that stands for no package.
     */
    public boolean isApp() {
        return packageName != null;
    }
}
