/*
 * Serves as a base fragment that inflates a layout, routes clicks, and tracks two kinds of
 * visibility: the ViewPager hint from setUserVisibleHint, and the "current fragment" flag a host
 * sets through setCurrentFragment. onFirstLoaded runs once per view lifetime, and only after
 * onActivityCreated has marked the view created and the pager hint is true, whichever of the two
 * comes second. Pause and resume report hidden state again and end or restart the visible interval
 * that onUserVisibleChange times and records through Stat. onDestroyView clears the load and
 * visibility flags, so the next view creation loads again.
 */
package com.daltedex.library.mvp.fragment

import android.content.Intent
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.daltedex.library.mvp.contract.IPresenterContract
import com.daltedex.library.mvp.view.MvpFragment
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.LogUtils

/**
 * des: BaseMvpFragment
 */
abstract class BaseMvpFragment<P : IPresenterContract> : MvpFragment<P>(), View.OnClickListener {
    /**
     * 当前fragment对用户是否可见
     */
    var isVisibleToUser: Boolean = false
        /**
         * Only onUserVisibleChange writes this value, so it reflects the last visibility reported
         * through that method.
         */
        private set
    /**
     * 是否是第一次加载
     */
    protected var mIsFirstLoad = false
    /**
     * 首屏是否可见
     */
    protected var mIsVisibleToUser = false
    /**
     * 当前fragment的view是否已经创建
     */
    protected var mIsViewCreated = false
    /**
     * 是否是当前的fragment
     */
    private var mIsCurrentFragment = false
    /**
     * 界面可见的开始时间戳
     */
    private var mTimestamp = 0L

    /**
     * This holds the inflated root view, and it stays null when getLayoutId returns 0.
     */
    protected var layout: View? = null

    /**
     * 获取这个fragment 的布局id
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected var TAG: String = javaClass.simpleName

    protected fun <T : View> findViewById(@IdRes id: Int): T {
        // The !! throws unless onCreateView has already inflated a layout, so call this only from
        // initView or later.
        return layout!!.findViewById<T>(id)
    }

    protected open fun init(savedInstanceState: Bundle?) {}

    protected open fun initView() {
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun showError(errMes: String) {

    }

    /**
     * 首次加载，在第一次进入page或fragment到可使用状态时使用
     */
    protected fun firstLoad() {
        // This guard keeps onFirstLoaded to one run until onDestroyView resets the flag.
        if (mIsFirstLoad) {
            return
        }
        mIsFirstLoad = true
        onFirstLoaded()
    }

    open fun onFirstLoaded() {

    }

    protected open fun initData() {}

    /**
     * 根据ActivityCls跳转Activity
     */
    protected open fun goActivity(cls: Class<*>, bundle: Bundle?) {
        // The !! throws if the fragment is not attached to an activity.
        val intent = Intent(activity!!, cls)
        if (null != bundle) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view counts as created only here. If the pager hint already arrived as true before
        // the view existed, the first load happens now.
        mIsViewCreated = true
        if (mIsVisibleToUser) {
            firstLoad()
        }
        // initData runs on every activity creation, whether or not the fragment is visible.
        initData()
    }

    override fun onClick(view: View) {
        // A view whose id is 0 is ignored and never reaches onViewClick.
        if (view.id == 0) {
            return
        }
        onViewClick(view)
    }

    protected open fun onViewClick(view: View) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (getLayoutId() == 0) {
            // With no layout id, the superclass view is used and layout stays null.
            return super.onCreateView(inflater, container, savedInstanceState)
        }
        layout = inflater.inflate(getLayoutId(), container, false)
        initView()
        return layout
    }

    override fun onDestroyView() {
        mIsViewCreated = false
        // Resetting this flag lets onFirstLoaded run again for the next view.
        mIsFirstLoad = false
        mIsVisibleToUser = false
        super.onDestroyView()
    }

    /**
     * 当前fragment是否显示
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        // After the first load, a pause while pager-visible is passed to onHiddenChanged as a
        // hide.
        if (mIsFirstLoad && mIsVisibleToUser) {
            onHiddenChanged(true)
        }
        // This ends the timed interval only when the fragment is current and was marked visible.
        if (mIsCurrentFragment && isVisibleToUser) {
            onUserVisibleChange(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (mIsFirstLoad && mIsVisibleToUser) {
            onHiddenChanged(false)
        }
        // This starts a new timed interval when a current fragment resumes while not marked
        // visible.
        if (mIsCurrentFragment && !isVisibleToUser) {
            onUserVisibleChange(true)
        }
    }

    /**
     * 用户对当前的fragment是否可见
     *
     * @param isVisibleToUser visible
     */
    protected open fun onUserVisibleChange(isVisibleToUser: Boolean) {
        LogUtils.d(TAG, "onUserVisibleChange : isVisibleToUser=$isVisibleToUser")
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            // For example, if it becomes visible at 10000 ms and hidden at 13500 ms, 3500 is
            // recorded under TAG.
            mTimestamp = System.currentTimeMillis()
        } else {
            Stat.record("path_use_time", TAG, System.currentTimeMillis() - mTimestamp)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * fragment show hide状态改变使用该方法设置,用于初始状态fragment应该显示
     */
    open fun setCurrentFragment(isCurrentFragment: Boolean) {
        this.mIsCurrentFragment = isCurrentFragment
        // The callback fires only on a real change, so an interval is never started twice or
        // recorded twice.
        if (isCurrentFragment != this.isVisibleToUser) {
            onUserVisibleChange(isCurrentFragment)
        }
    }

    protected fun setOnClickListener(vararg views: View) {
        // An empty argument list returns at once.
        if (views.size <= 0) return
        for (item in views) {
            item.setOnClickListener(this)
        }
    }

    /**
     * viewPage和fragment配套使用
     * 当前fragment是否显示状态改变,调用在view初始化之前,所以在对view操作需要判断view是否创建完成
     */
    override fun setUserVisibleHint(visibleToUser: Boolean) {
        super.setUserVisibleHint(visibleToUser)
        mIsVisibleToUser = visibleToUser
        // Once the view exists and the first load has run, a hint change is forwarded as
        // onHiddenChanged(!visibleToUser).
        if (mIsViewCreated && mIsFirstLoad) {
            onHiddenChanged(!visibleToUser)
        }
        // This covers the case where the hint turns true after the view was created.
        if (mIsVisibleToUser && mIsViewCreated) {
            firstLoad()
        }
    }

    /**
     * 根据ActivityCls跳转Activity
     */
    protected open fun goActivity(cls: Class<*>) {
        goActivity(cls, null)
    }

}
