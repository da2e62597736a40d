/*
 * Returns the absolute path of a downloads folder, creating the folder if it is not there.
 */
package com.alroro.sarbjit.avvnlproject.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageLocator {

    /** The app's download folder, where bill PDFs are saved. */
    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable, so a downloads
        // folder under internal storage is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        // The result of mkdirs is ignored, since a folder that already exists is fine.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
