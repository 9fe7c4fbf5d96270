/*
 * Keeps one SharedPreferences file behind a process-wide singleton. init creates the instance,
 * opens the named preferences and caches a single editor. After that, inst hands out the instance:
 * getters read straight from prefs, and each put writes through the shared editor, applies at once
 * and returns the instance for chaining. authToken instead reads a cookie string from
 * PrefEssentialUtil and cuts out the auth_token value. init must run before inst or any member is
 * touched, because instance, prefs and editor are all lateinit.
 */
package com.daltedex.library.utils

import android.annotation.TargetApi
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.text.TextUtils
import com.daltedex.dialer.base.pref.PrefEssentialUtil

class SPUtil private constructor() {
    /**
     * Assigned only in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences
    /**
     * Created once in init and reused by every put method, so all writes go through this one
     * editor.
     */
    lateinit var editor: SharedPreferences.Editor
    fun exists(key: String): Boolean {
        return prefs.contains(key)
    }

    val all: Map<String, *>
        get() = prefs.all

    /**
     * 从 cookie 中获取 auth_token
     */
    val authToken: String
        get() {
            // A null cookie string ends here with an empty token.
            var result = PrefEssentialUtil.getKeyString("seattle_tp_cookie", "")
                    ?: return ""
            if (TextUtils.isEmpty(result))
                return ""
            val prefix = "auth_token="
            // Points just past the prefix, e.g. in "a=1; auth_token=xyz; b=2" it lands on 'x'; no
            // prefix means an empty token.
            val prefixIndex = result.indexOf(prefix).let { if (it < 0) return "" else it + prefix.length }
            // 只在 token 之后查找结束符
            val suffixIndex = result.indexOf(";", prefixIndex).let {
                // With no ';' after the token, the value runs to the end, so "auth_token=xyz"
                // yields "xyz".
                if (it < 0)
                    result.length
                else
                    it
            }
            result = result.substring(prefixIndex, suffixIndex)
            return result
        }

    fun getBoolean(key: String, defVal: Boolean): Boolean {
        return prefs.getBoolean(key, defVal)
    }

    fun getFloat(key: String, defVal: Float): Float {
        return prefs.getFloat(key, defVal)
    }

    fun getInt(key: String, defVal: Int): Int {
        return prefs.getInt(key, defVal)
    }

    fun getLong(key: String, defVal: Long): Long {
        return prefs.getLong(key, defVal)
    }

    fun getString(key: String, defaultVal: String): String? {
        return prefs.getString(key, defaultVal)
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    fun getStringSet(key: String, defaultVal: Set<String>): Set<String>? {
        return prefs.getStringSet(key, defaultVal)
    }

    /**
     * apply queues the disk write without blocking; returning this lets calls chain as
     * putX(...).putY(...).
     */
    fun putBoolean(key: String, `val`: Boolean): SPUtil {
        editor.putBoolean(key, `val`)
        editor.apply()
        return this
    }

    fun putFloat(key: String, `val`: Float): SPUtil {
        editor.putFloat(key, `val`)
        editor.apply()
        return this
    }

    fun putInt(key: String, `val`: Int): SPUtil {
        editor.putInt(key, `val`)
        editor.apply()
        return this
    }

    fun putLong(key: String, `val`: Long): SPUtil {
        editor.putLong(key, `val`)
        editor.apply()
        return this
    }

    fun putString(key: String, value: String): SPUtil {
        editor.putString(key, value)
        editor.apply()
        return this
    }

    /**
     * The one-argument getters fall back to false, 0f, 0, 0L or null when the key is absent.
     */
    fun getBoolean(key: String): Boolean {
        return prefs.getBoolean(key, false)
    }

    fun getFloat(key: String): Float {
        return prefs.getFloat(key, 0f)
    }

    fun getInt(key: String): Int {
        return prefs.getInt(key, 0)
    }

    fun getLong(key: String): Long {
        return prefs.getLong(key, 0)
    }

    fun getString(key: String): String? {
        return prefs.getString(key, null)
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    fun getStringSet(key: String): Set<String>? {
        return prefs.getStringSet(key, null)
    }

    companion object {

        private lateinit var instance: SPUtil
        /**
         * Reads under a lock on the companion; throws if init has not run yet.
         */
        val inst: SPUtil
            get() {
                synchronized(this) {
                    return instance
                }
            }

        /**
         * Calling init again swaps in a fresh instance, so later inst calls use the new
         * preferences file and editor.
         */
        fun init(context: Context, prefsName: String, mode: Int) {
            instance = SPUtil()
            inst.prefs = context.getSharedPreferences(prefsName, mode)
            inst.editor = inst.prefs.edit()
        }
    }
}
