/*
 * Holds one theme's image URLs as plain strings. The seven-argument constructor fills every field
 * from the server response, and the shorter constructors leave the other fields null for callers
 * that need only some of the URLs.
 */
package com.zennolix.bestapplock.appslocker2019.OnlineThemes;

public class Images_Model {
    /**
     * The fields are package-private, each with a plain getter and setter; none is checked for
     * null or format.
     */
    String bg, pattern, password, select, unselect, cancle, keyboard;

    public Images_Model(String bg, String pattern, String password, String select, String unselect, String cancle, String keyboard) {
        this.bg = bg;
        this.pattern = pattern;
        this.password = password;
        this.select = select;
        this.unselect = unselect;
        this.cancle = cancle;
        this.keyboard = keyboard;
    }

    /**
     * Used by the pattern adapter's click handler; pattern and password stay null.
     */
    public Images_Model(String bg, String select, String unselect, String cancle, String keyboard) {
        this.bg = bg;
        this.select = select;
        this.unselect = unselect;
        this.cancle = cancle;
        this.keyboard = keyboard;
    }

    /**
     * Sets only bg and keyboard, so every other getter returns null.
     */
    public Images_Model(String bg, String keyboard) {
        this.bg = bg;
        this.keyboard = keyboard;
    }

    public Images_Model() {
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public void setUnselect(String unselect) {
        this.unselect = unselect;
    }

    public void setCancle(String cancle) {
        this.cancle = cancle;
    }

    public void setKeyboard(String keyboard) {
        this.keyboard = keyboard;
    }

    public String getBg() {
        return bg;
    }

    public String getPattern() {
        return pattern;
    }

    public String getPassword() {
        return password;
    }

    public String getSelect() {
        return select;
    }

    public String getUnselect() {
        return unselect;
    }

    public String getCancle() {
        return cancle;
    }

    public String getKeyboard() {
        return keyboard;
    }
}
