package com.zennolix.bestapplock.appslocker2019.gallerylocker;

import android.os.Environment;

import java.io.File;

public class SaveToStorageUtil {

    /**
     * The folder that hidden files are moved into: .FileHide at the root of external storage.
     */
    public static File getRealFolderFile() {
        return new File(Environment.getExternalStorageDirectory(), ".FileHide");
    }
}
