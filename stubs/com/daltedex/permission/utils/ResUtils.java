// Stand-in for the maker's permission-guide library: ResUtils reads strings from the app's
// resources through the context of the registered PermissionAdapter.
package com.daltedex.permission.utils;

import android.content.Context;

import com.daltedex.permission.adapter.PermissionAdapter;

public final class ResUtils {

    private ResUtils() {
    }

    public static String getString(int resId, Object... formatArgs) {
        Context context = PermissionAdapter.getAdapter().getAppContext();
        if (formatArgs == null || formatArgs.length == 0) {
            return context.getString(resId);
        }
        return context.getString(resId, formatArgs);
    }
}
