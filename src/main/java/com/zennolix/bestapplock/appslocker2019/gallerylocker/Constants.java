/*
 * Holds the string keys used to store and read saved settings. PREF_file_name and
 * PREF_Filename_List have the same value, "filename", so both name one stored entry, and writing
 * through either key replaces what the other reads.
 */
package com.zennolix.bestapplock.appslocker2019.gallerylocker;

@SuppressWarnings("unused")
public class Constants {
    public static final String PREF_file_name="filename";
    public static final String PREF_Security_Pass="SecurityPass";
    public static final String PREF_Filename_List="filename";
    public static final String PREF_Initail_List="initalpath";
    public static final String PREF_Final_List="finalpath";
    public static final String PREF_ArrayList_Model="ArrayListModel";
    public static final String PREF_AppLock_Bool="AppLockBool";
    public static final String PREF_STORE_Enable="enable";
    public static final String PREF_Boolean_List="filehide";
    public static final String PREF_STORE_adapterposition="adapterposition";
    public static final String PREF_STORE_imagefile="imagefilehide";
    public static final String PREF_Set_file="filePath";
    public static final String PREF_Set_file1="filePath1";


}
