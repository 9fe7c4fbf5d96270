/*
 * Registers this app's adapter with the permission library so the library can reach the app
 * context, preferences, icon typefaces and experiment results through the app's own helpers.
 * getInst calls init once, under a lock, before the shared instance is published. After that,
 * every adapter method forwards to PrefUtil, TouchPalTypeface, TPApplication or Controller and
 * keeps no state of its own.
 */
package com.daltedex.literature.permission;

import android.content.Context;
import android.graphics.Typeface;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.permission.adapter.PermissionAdapter;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.TPApplication;

public class PermissionWrapper {

    /**
     * Volatile so that the double-checked locking in getInst never hands another thread an
     * instance that is only partly built.
     */
    private static volatile PermissionWrapper sInstance;

    /**
     * Lazily creates the single wrapper; the second null check inside the lock stops two racing
     * threads from each registering an adapter and building an instance.
     */
    public static PermissionWrapper getInst() {
        if (sInstance == null) {
            synchronized (PermissionWrapper.class) {
                if (sInstance == null) {
                    // The adapter is registered before sInstance is assigned, so any caller that
                    // sees a non-null instance also finds the library set up.
                    init();
                    sInstance = new PermissionWrapper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Public and unguarded: each direct call passes a new DialerPermissionAdapter to
     * PermissionAdapter.init, separately from the one-time call in getInst.
     */
    public static void init() {
        PermissionAdapter.init(new DialerPermissionAdapter());
    }

    /**
     * Bridges the library's adapter interface to app-wide statics; the key and default arguments
     * pass through unchanged, so the library reads and writes the same preference store as the
     * rest of the app.
     */
    private static class DialerPermissionAdapter implements PermissionAdapter.IPermissionAdapter {

        @Override
        public Context getAppContext() {
            return TPApplication.getAppContext();
        }

        @Override
        public void prefUtilDeleteKey(String key) {
            PrefUtil.deleteKey(key);
        }

        @Override
        public boolean prefUtilContainsKey(String key) {
            return PrefUtil.containsKey(key);
        }

        @Override
        public String prefUtilGetKeyStringRes(String key, int defValRes) {
            return PrefUtil.getKeyStringRes(key, defValRes);
        }

        @Override
        public String prefUtilGetKeyString(String key, String defVal) {
            return PrefUtil.getKeyString(key, defVal);
        }

        @Override
        public int prefUtilGetKeyIntRes(String key, int defValRes) {
            return PrefUtil.getKeyIntRes(key, defValRes);
        }

        @Override
        public int prefUtilGetKeyInt(String key, int defVal) {
            return PrefUtil.getKeyInt(key, defVal);
        }

        @Override
        public float prefUtilGetKeyFloat(String key, float defVal) {
            return PrefUtil.getKeyFloat(key, defVal);
        }

        @Override
        public boolean prefUtilGetKeyBooleanRes(String key, int defValRes) {
            return PrefUtil.getKeyBooleanRes(key, defValRes);
        }

        @Override
        public boolean prefUtilGetKeyBoolean(String key, boolean defVal) {
            return PrefUtil.getKeyBoolean(key, defVal);
        }

        @Override
        public long prefUtilGetKeyLong(String key, long defVal) {
            return PrefUtil.getKeyLong(key, defVal);
        }

        @Override
        public void prefUtilSetKey(String key, int val) {
            PrefUtil.setKey(key, val);
        }

        @Override
        public void prefUtilSetKey(String key, boolean val) {
            PrefUtil.setKey(key, val);
        }

        @Override
        public void prefUtilSetKey(String key, String val) {
            PrefUtil.setKey(key, val);
        }

        @Override
        public void prefUtilSetKey(String key, long val) {
            PrefUtil.setKey(key, val);
        }

        @Override
        public void prefUtilSetKey(String key, float val) {
            PrefUtil.setKey(key, val);
        }

        /**
         * Matches the name without regard to case, so "ICON2_v6" gives ICON2_V6. An unknown name
         * gives null, and so does a null name, because "icon1".equalsIgnoreCase(null) is false.
         */
        public Typeface skinGetTypeface(String name) {
            if ("icon1".equalsIgnoreCase(name)) {
                return TouchPalTypeface.ICON1;
            } else if ("icon2".equalsIgnoreCase(name)) {
                return TouchPalTypeface.ICON2;
            } else if ("icon3".equalsIgnoreCase(name)) {
                return TouchPalTypeface.ICON3;
            } else if ("icon4".equalsIgnoreCase(name)) {
                return TouchPalTypeface.ICON4;
            } else if ("icon1_v6".equalsIgnoreCase(name)) {
                return TouchPalTypeface.ICON1_V6;
            } else if ("icon2_v6".equalsIgnoreCase(name)) {
                return TouchPalTypeface.ICON2_V6;
            } else if ("icon3_v6".equalsIgnoreCase(name)) {
                return TouchPalTypeface.ICON3_V6;
            } else if ("icon4_v6".equalsIgnoreCase(name)) {
                return TouchPalTypeface.ICON4_V6;
            }
            return null;
        }

        /**
         * Returns whatever experiment result the app Controller holds for the given group name.
         */
        @Override
        public String touchLifeControllerGetExperimentResult(String groupName) {
            return Controller.getInst().getResult(groupName);
        }

        /**
         * Constant false, so the library always sees a build that is not embedded in the ROM.
         */
        public boolean buildConfigIsEmbeddedInRom() {
            return false;
        }

        /**
         * Intentionally empty: finishing the permission flow triggers nothing in the app.
         */
        @Override
        public void onFinishOpenPermissions() {

        }
    }

}
