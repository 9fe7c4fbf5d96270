package com.daltedex.smartdialer.touchlife.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.daltedex.smartdialer.model.ModelManager;

import java.io.File;

/**
 * Local files of the service resources.
 */
public class ResUtil {

    private static final String ICON_DIR = "touchlife_icons";

    public static Bitmap getLocalBitmapWithAbsolutePath(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Where the icon at the given (remote) path is kept: the icon folder in the app's files, under
     * the path's last segment.
     */
    public static String getIconAbsolutePath(String path) {
        File dir = new File(ModelManager.getContext().getFilesDir(), ICON_DIR);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        String name = path;
        int slash = path.lastIndexOf('/');
        if (slash >= 0 && slash < path.length() - 1) {
            name = path.substring(slash + 1);
        }
        int query = name.indexOf('?');
        if (query > 0) {
            name = name.substring(0, query);
        }
        return new File(dir, name).getAbsolutePath();
    }
}
