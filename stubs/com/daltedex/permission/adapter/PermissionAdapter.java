// Stand-in for the maker's permission-guide library: PermissionAdapter holds the app's adapter,
// through which the library reaches the app's context, preferences and experiment results.
package com.daltedex.permission.adapter;

import android.content.Context;

public final class PermissionAdapter {

    private static IPermissionAdapter sAdapter;

    private PermissionAdapter() {
    }

    public static void init(IPermissionAdapter adapter) {
        sAdapter = adapter;
    }

    /** The adapter the app registered, or null before init. */
    public static IPermissionAdapter getAdapter() {
        return sAdapter;
    }

    public interface IPermissionAdapter {
        Context getAppContext();

        void prefUtilDeleteKey(String key);

        boolean prefUtilContainsKey(String key);

        String prefUtilGetKeyStringRes(String key, int defValRes);

        String prefUtilGetKeyString(String key, String defVal);

        int prefUtilGetKeyIntRes(String key, int defValRes);

        int prefUtilGetKeyInt(String key, int defVal);

        float prefUtilGetKeyFloat(String key, float defVal);

        boolean prefUtilGetKeyBooleanRes(String key, int defValRes);

        boolean prefUtilGetKeyBoolean(String key, boolean defVal);

        long prefUtilGetKeyLong(String key, long defVal);

        void prefUtilSetKey(String key, int val);

        void prefUtilSetKey(String key, boolean val);

        void prefUtilSetKey(String key, String val);

        void prefUtilSetKey(String key, long val);

        void prefUtilSetKey(String key, float val);

        String touchLifeControllerGetExperimentResult(String groupName);

        void onFinishOpenPermissions();
    }
}
