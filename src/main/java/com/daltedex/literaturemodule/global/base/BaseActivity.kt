/*
 * Base activity that registers each instance with AppManager from onCreate to onDestroy, can apply
 * StatusBarUtil light mode, and reports page-stay statistics through Stat. onResume stamps mInTime
 * and records an active-in event. onPause reads that stamp to record in and out times, the page
 * path and the stay duration, then calls Stat.realTimeSend.
 */
package com.daltedex.literaturemodule.global.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate

import com.daltedex.library.app.AppManager
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.StatusBarUtil

import java.util.HashMap
import java.util.TimeZone

/**
 * 新书模块的根Activity，设置可矢量，并记录页面的停留埋点
 */
abstract class BaseActivity : AppCompatActivity() {

    protected val TAG: String = this::class.java.simpleName
    /**
     * Set in onResume and read in onPause: resumed at 1000 ms and paused at 4000 ms gives a use
     * time of 3000.
     */
    private var mInTime: Long = 0
    /**
     * Name sent with the in/out and use-time events; it defaults to the simple class name, while
     * the map events use the fully qualified name.
     */
    open val statTAG: String
        get() = TAG

    companion object {
        /**
         * Runs once when the class is initialized, before any subclass instance loads vector
         * drawables from resources.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * Subclasses return false to skip StatusBarUtil.setLightMode in onCreate.
     */
    open fun isDefaultStyle(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getAppManager().addActivity(this)
        if (isDefaultStyle()) {
            StatusBarUtil.setLightMode(this)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getAppManager().removeActivity(this)
    }

    override fun onPause() {
        super.onPause()
        //埋点
        val map = HashMap<String,Any>()
        map["inTime"] = mInTime
        map["outTime"] = System.currentTimeMillis()
        map["path"] = this::class.java.name
        val cal = TimeZone.getDefault()
        map["raw_offset"] = cal.rawOffset
        Stat.record("eden_path_pageactive", map)
        Stat.recordActive("eden_path_pageactive", map)

        Stat.record("eden_path_active_out",statTAG,System.currentTimeMillis())
        Stat.recordActive("eden_path_active_out",statTAG,System.currentTimeMillis())

        Stat.record("path_use_time", statTAG, System.currentTimeMillis() - mInTime)
        HashMap<String,Any>().run {
            this["page_name"] = this@BaseActivity::class.java.name
            this["time"] = (System.currentTimeMillis() - mInTime)
            Stat.record("path_use_time", this)
        }

        Stat.realTimeSend()

    }

    override fun onResume() {
        super.onResume()
        mInTime = System.currentTimeMillis()

        Stat.record("eden_path_active_in",statTAG,System.currentTimeMillis())
        Stat.recordActive("eden_path_active_in",statTAG,System.currentTimeMillis())
    }
}
