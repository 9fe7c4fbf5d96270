package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Puts a shortcut on the home screen (launcher broadcast).
 */
public class ShortcutUtil {

    public static class ShortcutInfo {
        public String shortcutName;
        /** A local image file for the icon, or null. */
        public String shortcutIconPath;
        /** A drawable resource for the icon when there is no image file. */
        public int resIcon;
    }

    /**
     * The shortcut opens the given activity class with startIntent's extras.
     */
    public static void createShortcut(Context context, Class<?> target, Intent startIntent, ShortcutInfo info) {
        if (context == null || info == null || TextUtils.isEmpty(info.shortcutName)) {
            return;
        }
        Intent launch = startIntent != null ? new Intent(startIntent) : new Intent();
        if (target != null) {
            launch.setClass(context, target);
        }
        if (launch.getAction() == null) {
            launch.setAction(Intent.ACTION_MAIN);
        }
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra("duplicate", false);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, info.shortcutName);
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        Bitmap bitmap = TextUtils.isEmpty(info.shortcutIconPath) ? null : BitmapFactory.decodeFile(info.shortcutIconPath);
        if (bitmap != null) {
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        } else if (info.resIcon > 0) {
            Parcelable icon = Intent.ShortcutIconResource.fromContext(context, info.resIcon);
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        }
        context.sendBroadcast(install);
    }
}
