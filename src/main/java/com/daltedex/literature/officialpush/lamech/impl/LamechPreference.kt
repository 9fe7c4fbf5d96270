/*
 * Implements IPreference on one SharedPreferences file named lamech_sp, mapping each typed get to
 * the matching getter and each put to the shared editor followed by apply. create must run before
 * any get or put, because the store and editor are lateinit fields in the companion. Every
 * instance shares these fields, so each create call rebinds all instances to the context passed
 * last. Doubles are kept as Float.
 */
package com.daltedex.literature.officialpush.lamech.impl

import android.content.Context
import android.content.SharedPreferences

import com.daltedex.lamech.common.platform.IPreference

/**
 * SharedPreferences-backed preference store.
 */
class LamechPreference : IPreference {
    override fun get(key: String?, default: Boolean): Boolean {

        return prefs.getBoolean(key, default)
    }

    override fun put(key: String, value: Boolean) {
        editor.putBoolean(key, value)
        // apply updates memory at once and writes to disk asynchronously, so a get that follows
        // already sees the value.
        editor.apply()
    }

    override fun get(key: String?, default: String?): String? {
        return prefs.getString(key, default)
    }

    override fun get(key: String?, default: Int): Int {
        return prefs.getInt(key, default)
    }

    override fun get(key: String?, default: Long): Long {
        return prefs.getLong(key, default)
    }

    override fun put(key: String, value: String?) {
        editor.putString(key, value)
        editor.apply()
    }

    override fun get(key: String?, default: Double): Double {
        // Narrowed to Float on the way in and widened on the way out, so 0.1 reads back as
        // 0.10000000149011612.
        return prefs.getFloat(key, default.toFloat()).toDouble()
    }


    override fun put(key: String, value: Int) {
        editor.putInt(key, value)
        editor.apply()
    }

    override fun put(key: String, value: Long) {
        editor.putLong(key, value)
        editor.apply()
    }

    override fun put(key: String, value: Double) {
        editor.putFloat(key, value.toFloat())
        editor.apply()
    }


    companion object {
        private lateinit var prefs: SharedPreferences
        private lateinit var editor: SharedPreferences.Editor

        fun create(context: Context): LamechPreference {
            return LamechPreference().apply {
                prefs = context.getSharedPreferences("lamech_sp", Context.MODE_PRIVATE)
                // One editor is created here and reused by every put.
                editor = prefs.edit()
            }
        }
    }
}
