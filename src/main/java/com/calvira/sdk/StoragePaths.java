package com.calvira.sdk;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its files.
 */
public class StoragePaths {

    /**
     * The crash-report folder in the app's external files (internal files when there is no
     * external storage), created when absent.
     */
    public static String ensureSubDir(Context context) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "crash");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
