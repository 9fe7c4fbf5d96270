/*
 * Abstract base activity on MvpActivity that fixes the creation order, routes clicks, handles the
 * soft keyboard and records page statistics. onCreate calls initWindown, sets the layout from
 * getLayoutId, colours the status bar when isOpenImmersive allows, then runs init, initView and
 * initData, which subclasses override as needed. Views registered through setOnClickListener send
 * clicks to onClick, which forwards them to onViewClick. onResume stores the entry time in
 * mInTime, and onPause reads it back to report how long the page was active through Stat before
 * calling Stat.realTimeSend.
 */
package com.daltedex.library.mvp.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.daltedex.library.R
import com.daltedex.library.mvp.contract.IPresenterContract
import com.daltedex.library.mvp.view.MvpActivity
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.ResUtil
import com.daltedex.library.utils.StatusBarUtil

import java.util.HashMap
import java.util.TimeZone

abstract class BaseMvpActivity<P : IPresenterContract> : MvpActivity<P>(), View.OnClickListener {

    /**
     * Simple name of the runtime subclass, not of this base class; it is also the default statTAG.
     */
    protected val TAG = this.javaClass.simpleName

    /**
     * 统计用的页面标识
     */
    open val statTAG: String
        get() = TAG

    /**
     * 布局ID
     */
    protected abstract fun getLayoutId(): Int

    /**
     * 初始化界面，布局
     *
     * @param savedInstanceState
     */
    protected open fun init(savedInstanceState: Bundle?) {
    }

    /**
     * 初始化View
     */
    protected open fun initView() {

    }

    /**
     * 初始化回调数据
     */
    protected open fun initData() {
    }


    /**
     * 设置窗口
     */
    protected open fun initWindown() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before setContentView, so window features requested here still take effect; Android
        // rejects requestWindowFeature once content is set.
        initWindown()

        setContentView(getLayoutId())

        // Runs after the layout is set and before the subclass hooks; override isOpenImmersive to
        // return false to skip it, or override immersive to use another colour.
        if (isOpenImmersive()) {
            immersive()
        }

        init(savedInstanceState)
        initView()
        initData()
    }

    open fun isOpenImmersive(): Boolean {
        return true
    }

    open fun immersive() {
        StatusBarUtil.setColor(this, ResUtil.getColor(R.color.white), 0);
    }
    /****************************************点击事件处理************************************************/

    /**
     * 分发点击事件
     *
     */
    override fun onClick(v: View?) {
        // Null views and views whose id is 0 are dropped, so onViewClick only ever receives a
        // non-null view with a non-zero id.
        if (null == v || 0 == v.id) {
            return
        }

        onViewClick(v)
    }

    /**
     * 集中处理控件的点击事件
     *
     * @param view 被点击的控件
     */
    protected open fun onViewClick(view: View) {

    }

    protected fun setOnClickListener(vararg views: View?) {
        if ((views.isEmpty())) return
        // Null entries are skipped, so results of optional view lookups can be passed straight in.
        views.forEach { it?.setOnClickListener(this) }
    }

    /**
     * Activity跳转
     *
     * @param cls
     */
    protected open fun goActivity(cls: Class<*>) {
        goActivity(cls, null)
    }

    protected open fun goActivity(cls: Class<*>, bundle: Bundle?) {
        val intent = Intent(this, cls)
        // Extras are copied only when a bundle is given; the one-argument goActivity passes null.
        if (null != bundle) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Entry time that onPause subtracts from the current time to get the active duration.
        mInTime = System.currentTimeMillis()
        Stat.record("eden_path_active_in", statTAG, System.currentTimeMillis())
    }

    @SuppressLint("NewApi")
    fun hideKeybroad() {
        val view = currentFocus
        // Uses the focused view's window token; when no view has focus, nothing is hidden.
        view?.apply {
            val token = view.windowToken
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            token?.let { imm.hideSoftInputFromWindow(it, 0) }
        }
    }

    @SuppressLint("NewApi")
    fun showKeybroad(et: EditText) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is requested only while some view in this activity has focus, and that view
        // need not be et.
        if (currentFocus != null) {
            imm.showSoftInput(et, InputMethodManager.SHOW_FORCED)
        }
    }

    fun isShowKeybroad(et: EditText): Boolean {
        var isShow = false
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Probe: a true result means a shown keyboard was just hidden, so it is shown again and
        // true is returned; otherwise the keyboard stays hidden and false is returned.
        val ishide = imm.hideSoftInputFromWindow(et.windowToken, 0)
        if (ishide) {
            imm.showSoftInput(et, 0)
            isShow = true
        }
        return isShow
    }

    private var mInTime: Long = 0

    override fun onPause() {
        super.onPause()

        // Only when the activity is closing is the keyboard hidden; any exception is printed so
        // the statistics below are still recorded.
        if (isFinishing) {
            try {
                hideKeybroad()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val dataMap: MutableMap<String, Any> = HashMap()
        dataMap["inTime"] = mInTime
        dataMap["outTime"] = System.currentTimeMillis()
        // The name of the running subclass.
        val name = javaClass.name
        dataMap["path"] = name
        val timezoneInfo = TimeZone.getDefault()
        // Default time zone's raw offset from UTC in milliseconds, for example 28800000 for UTC+8.
        dataMap["raw_offset"] = timezoneInfo.rawOffset
        Stat.record("eden_path_pageactive", dataMap)
        Stat.record("eden_path_active_out", statTAG, System.currentTimeMillis())

        // Use time is now minus mInTime: resumed at 1000 and paused at 4500 gives 3500 ms. It is
        // reported twice, once keyed by statTAG and once as a map with the full class name; each
        // reading calls currentTimeMillis separately, so the two values can differ slightly.
        Stat.record("path_use_time", statTAG, System.currentTimeMillis() - mInTime)
        val data = HashMap<String, Any>()
        data["page_name"] = javaClass.name
        data["time"] = System.currentTimeMillis() - mInTime
        Stat.record("path_use_time", data)

        // Called after all four records of this pause.
        Stat.realTimeSend()
    }
}
