/*
 * Runs a book search screen where the keyword box, the hot-tag panel and the search-history panel
 * share the screen with a container that shows loading, error or result pages. initData sets up
 * the ad helper, asks the presenter for hot tags and creates mSearchUtil. The presenter answers
 * through the fetch* callbacks, which swap a fragment into the container and switch the panels on
 * or off. Every search goes through searchBook, whether it comes from a tag click, a history
 * click, the search button or a retry. mHotTagViewFetchDataOK decides whether clearing the keyword
 * brings the panels back.
 */
package com.daltedex.literaturemodule.search

import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity
import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.commercial.helper.CommercialSearchNativeVideoHelper
import com.daltedex.literaturemodule.commercial.view.AdSearchVideoView
import com.daltedex.literaturemodule.data.net.module.search.SearchHotTagResult
import com.daltedex.literaturemodule.data.net.module.search.SearchResult
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.search.contract.SearchContract
import com.daltedex.literaturemodule.search.presenter.SearchPresenter
import com.daltedex.literaturemodule.search.view.SearchEditView
import com.daltedex.literaturemodule.search.view.SearchHistoryView
import com.daltedex.literaturemodule.search.view.SearchHotTagView
import com.daltedex.literaturemodule.utils.FragmentUtil

class SearchActivity : BaseMvpFragmentActivity<SearchContract.IPresenter>(), SearchContract.IView,
    View.OnClickListener {
    var mContainer: FrameLayout? = null
    /**
     * Set only at the end of fetchHotTagOK; until then the clear callback leaves the layout alone,
     * so a panel with no tags is never revealed.
     */
    var mHotTagViewFetchDataOK: Boolean = false

    var mHotTagView: SearchHotTagView? = null
    var mHistoryView: SearchHistoryView? = null
    var mSearchEditView: SearchEditView? = null
    /**
     * Created in initData; its local history list decides whether the history panel is shown after
     * a clear or after hot tags arrive.
     */
    var mSearchUtil: SearchUtil? = null
    var mSearchFragment: SearchFragment? = null
    var mCommercialSearchNativeVideoHelper: CommercialSearchNativeVideoHelper? = null

    override fun getLayoutId(): Int = R.layout.act_search

    override fun registerPresenter():Class<out SearchContract.IPresenter> {
        return SearchPresenter::class.java
    }

    override fun initView() {
        findViewById<AppCompatImageView>(R.id.act_back).setOnClickListener(this)
        mSearchEditView = findViewById(R.id.search_edit_view)
        mContainer = findViewById(R.id.container)
        mHotTagView = findViewById(R.id.search_hot_tag_view)
        mHistoryView = findViewById(R.id.search_history_view)
        mHotTagView?.mCallback = object : SearchHotTagView.Callback {
            // Refresh request with the second flag true; fetchHotTagFail only swaps in an error
            // page when that flag is false.
            override fun fresh() {
                //刷新
                presenter?.searchBookHotTag(false, true)
            }

            override fun itemClick(bean: SearchHotTagResult) {
                //搜索
                val name = bean.tagName
                searchBook(name, false)
                Stat.record("path_search", "hot_tag_click", name)
                // Every kind of search start hides the video ad in the same way.
                mCommercialSearchNativeVideoHelper?.hideViewAd()
            }

        }
        mHistoryView?.mCallback = object : SearchHistoryView.SearchCallback {
            override fun itemClick(name: String) {
                //搜索
                searchBook(name, false)
                Stat.record("path_search", "history_click", name)
                mCommercialSearchNativeVideoHelper?.hideViewAd()
            }
        }
        mSearchEditView?.callback = object :SearchEditView.SearchEditCallback{
            override fun search(name: String) {
                Stat.record("path_search", "search_button_click", name)
                mCommercialSearchNativeVideoHelper?.hideViewAd()
                searchBook(name, false)
            }

            // Restores the starting layout: container hidden, tag panel shown, history panel shown
            // only if local history is non-empty.
            override fun clear() {
                /**
                 * 如果此时 初始化数据 还没有加载好 不要显示出来
                 */
                if (mHotTagViewFetchDataOK) {
                    mContainer?.visibility = View.GONE
                    mHotTagView?.visibility = View.VISIBLE
                    val list = mSearchUtil?.getSearchHistoryFromLocal()!!
                    // For example, an empty history list of size 0 sets the panel to GONE rather
                    // than leaving an empty section visible.
                    if (list.size > 0) {
                        mHistoryView?.visibility = View.VISIBLE
                    } else {
                        mHistoryView?.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // The helper is bound to the ad view here and released in onDestroy.
        mCommercialSearchNativeVideoHelper = CommercialSearchNativeVideoHelper(this,findViewById<AdSearchVideoView>(R.id.search_native_video_ad))
        mCommercialSearchNativeVideoHelper?.fetchVideoAndShowAD()
        presenter?.searchBookHotTag(false, false)
        mSearchUtil = SearchUtil()
        Stat.record("path_search", "key_search", "show")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.act_back -> {
                mSearchEditView?.hideKeyboard(this)
                finish()
            }
        }
    }
    /**
     * Any ACTION_DOWN that reaches the activity closes the soft keyboard of the focused view; the
     * event still goes to super, which gives the return value.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            if (v != null) {
                val windowToken = v.windowToken
                // A detached view has no window token, and hideSoftInputFromWindow needs one.
                if (windowToken != null) {
                    imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        return super.onTouchEvent(event)
    }
    /**
     * 调用数据
     */
    fun searchBook(name: String, showDialog: Boolean) {
        mHistoryView?.visibility = View.GONE
        mHotTagView?.visibility = View.GONE

        presenter?.searchBook(name, showDialog)

        mHistoryView?.addHotTag(name)
        mSearchEditView?.updateUI(name)
    }

    /**
     * needDialog is not read. The retry takes the keyword currently in the edit box and searches
     * again with showDialog true; an empty keyword makes the retry do nothing.
     */
    override fun fetchBookFail(needDialog: Boolean) {
        // Results that arrive after finish() has been called are dropped, so no page is swapped on
        // a closing screen.
        if (isFinishing) {
            return
        }
        changeToPage(ErrorFragment.newInstance(object : RetryListener{
            override fun retry() {
                val searchKey = mSearchEditView?.getSearchKeyWord()
                if (!TextUtils.isEmpty(searchKey)) {
                    searchBook(searchKey!!, true)
                }
            }
        }))

    }

    override fun fetchBookOK(result: List<SearchResult>) {
        if (isFinishing) {
            return
        }
        mSearchEditView?.hideKeyboard(this)//隐藏键盘
        mHistoryView?.visibility = View.GONE//搜索历史隐藏
        mHotTagView?.visibility = View.GONE


        // A new SearchFragment is built for every result list and replaces whatever page the
        // container held.
        mSearchFragment = SearchFragment.newInstance(result)
        changeToPage(mSearchFragment!!)
        mContainer?.visibility = View.VISIBLE
    }

    /**
     * isRefresh is not read; the retry asks again with flags (true, false).
     */
    override fun fetchHotTagFail(isRefresh: Boolean, isShowDialog: Boolean) {
        if (isFinishing) {
            return
        }
        if (!isShowDialog) {
            changeToPage(ErrorFragment.newInstance(object : RetryListener{
                override fun retry() {
                    presenter?.searchBookHotTag(true, false)
                }
            }))
        }
    }
    /**
     * 获得热词
     * @param result List<SearchHotTagResult>
     */
    override fun fetchHotTagOK(result: List<SearchHotTagResult>) {
        if (isFinishing) {
            return
        }
        // Sets up the same layout as the clear callback, but the history panel is only ever
        // switched to VISIBLE here, never to GONE.
        mContainer?.visibility = View.GONE
        mHotTagView?.visibility = View.VISIBLE
        val list = mSearchUtil?.getSearchHistoryFromLocal()
        if (list?.size!! > 0) {
            mHistoryView?.visibility = View.VISIBLE
        }
        mHotTagView?.updateUI(result)
        // Set after the panels are filled, so a later clear can safely show them.
        mHotTagViewFetchDataOK = true
    }

    /**
     * Only the container is shown here; searchBook has already hidden the panels.
     */
    override fun fetchLoading() {
        changeToPage(LoadingFragment.newInstance())
        mContainer?.visibility = View.VISIBLE
    }

    /**
     * 切换界面主体
     */
    private fun changeToPage(fragment: Fragment) {
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.container,fragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        mCommercialSearchNativeVideoHelper?.onDestroy()
    }

}
