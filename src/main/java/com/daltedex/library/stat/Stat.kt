/*
 * Records usage events through UsageRecorder under one of two usage types. Each event's values are
 * stamped with the current time in milliseconds under the timestamp key. The object's init hands
 * UsageRecorder a UsageAssist on first access, so that setup always runs before the first record
 * or send.
 */
package com.daltedex.library.stat

import android.util.Log

import com.daltedex.library.utils.LogUtils
import com.daltedex.usage.UsageRecorder

object Stat {
    private const val USAGE_TYPE = "usage_novelfairy"
    private const val USAGE_TYPE_ACTIVE = "usage_eden"
    private const val TIMESTAMP = "timestamp"
    private val TAG = Stat::class.java.simpleName

    init {
        UsageRecorder.initialize(UsageAssist())
    }

    /**
     * 实时上传
     */
    fun realTimeSend() {
        UsageRecorder.send(true)
    }

    fun record(path: String, values: Map<String, Any>) {
        LogUtils.d(TAG, "record : path=$path, values=$values")
        // The timestamp goes into a copy, overwriting any "timestamp" key the caller supplied;
        // the caller's map is left as it is.
        val map = HashMap<String, Any>(values)
        map[TIMESTAMP] = System.currentTimeMillis()
        UsageRecorder.record(USAGE_TYPE, path, map)
    }

    fun recordActive(path: String, values: MutableMap<String, Any>) {
        Log.d(TAG, "record : path=$path, values=$values")
        // Unlike record, this writes the timestamp into the caller's own map, replacing any
        // timestamp entry already there.
        values[TIMESTAMP] = System.currentTimeMillis()
        UsageRecorder.record(USAGE_TYPE_ACTIVE, path, values)
    }

    fun record(path: String, key: String, value: Any) {
        // Wraps one key and value in a new map. For example, record("p", "k", 1) sends {k=1,
        // timestamp=now} under the usage_novelfairy type.
        val map = HashMap<String, Any>()
        map[key] = value
        record(path, map)
    }

    fun recordActive(path: String, key: String, value: Any) {
        val map = HashMap<String, Any>()
        map[key] = value
        recordActive(path, map)
    }
}
