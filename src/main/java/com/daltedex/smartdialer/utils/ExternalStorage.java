package com.daltedex.smartdialer.utils;

import android.os.Environment;

import com.daltedex.smartdialer.model.ModelManager;

import java.io.File;

/**
 * Folders on the shared storage, falling back to the app's own files when it is not mounted.
 */
public class ExternalStorage {

    /**
     * The named folder, created when missing.
     */
    public static File getDirectory(String name) {
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = ModelManager.getContext().getExternalFilesDir(null);
        }
        if (root == null) {
            root = ModelManager.getContext().getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }
}
