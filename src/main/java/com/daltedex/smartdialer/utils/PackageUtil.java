package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.daltedex.smartdialer.model.ModelManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Installed packages.
 */
public class PackageUtil {

    private static final Set<String> sInstalled = new HashSet<>();
    private static boolean sListLoaded;

    /**
     * Reads the installed package list once, for later quick checks.
     */
    public static void initPackageInfoList() {
        Context context = ModelManager.getContext();
        if (context == null) {
            return;
        }
        try {
            List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
            synchronized (sInstalled) {
                sInstalled.clear();
                for (PackageInfo info : infos) {
                    sInstalled.add(info.packageName);
                }
                sListLoaded = true;
            }
        } catch (Exception e) {
            // the list stays unloaded; isPackageInstalled asks the package manager
        }
    }

    public static boolean isPackageInstalled(String packageName) {
        if (packageName == null) {
            return false;
        }
        Context context = ModelManager.getContext();
        if (context != null) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            } catch (Exception e) {
                // fall back on the list read earlier
            }
        }
        synchronized (sInstalled) {
            return sListLoaded && sInstalled.contains(packageName);
        }
    }
}
