package com.daltedex.dialer.base;

import android.content.Context;
import android.os.Environment;

import com.daltedex.smartdialer.TPApplication;

import java.io.File;

/**
 * Folders of the app on external storage.
 */
public class ExternalStorage {

    /**
     * The named folder in the app's external files directory (the internal files directory when
     * no external storage is mounted), made if missing.
     */
    public static File getDirectory(String name) {
        Context context = TPApplication.getAppContext();
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalFilesDir(null);
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
