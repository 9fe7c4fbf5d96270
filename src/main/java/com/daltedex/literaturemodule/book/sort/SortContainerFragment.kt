/*
 * Shows the book-sort screen: a ViewPager whose pages come from a fetched sort result, plus two
 * views that open search. initData asks the presenter for the sort data, and the view callbacks
 * decide what is shown. onFetchBookSortSuccess fills the pager. showLoading and showError swap a
 * LoadingFragment or ErrorFragment into frag_sort_container through the child fragment manager.
 * The error page is given this fragment as its RetryListener, so retry repeats the same fetch.
 */
package com.daltedex.literaturemodule.book.sort

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.sort.adapter.container.SortContainerAdapter
import com.daltedex.literaturemodule.book.sort.contract.SortContainerContract
import com.daltedex.literaturemodule.book.sort.presenter.SortContainerPresenter
import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResult
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.utils.FragmentUtil

/**
 * Page switching and retry both run through the child fragment manager and the presenter held by
 * the MVP base class.
 */
class SortContainerFragment : BaseMvpFragment<SortContainerContract.IPresenter>(), SortContainerContract.IView, RetryListener {

    companion object {
        fun newInstance() = SortContainerFragment()
    }

    var mViewPager: ViewPager? = null
    var mSearchBtn: View? = null
    var mAdapter: SortContainerAdapter? = null

    override fun getLayoutId(): Int = R.layout.frag_sort_container

    override fun initData() {
        presenter.fetchBookSort()
    }

    override fun initView() {
        // The !! means the layout must contain novel_search_bt; its click is matched in
        // onViewClick below.
        mSearchBtn = findViewById(R.id.novel_search_bt)
        setOnClickListener(mSearchBtn!!)
        mViewPager = findViewById(R.id.view_pager)
        // Child pages use childFragmentManager, so they belong to this fragment rather than to the
        // activity.
        mAdapter = SortContainerAdapter(childFragmentManager)
        mViewPager?.adapter = mAdapter
        // This second search view opens search directly through a lambda; activity!! requires the
        // fragment to be attached when it is clicked.
        findViewById<View>(R.id.search).setOnClickListener { IntentHelper.toSearch(activity!!) }
    }

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.novel_search_bt -> IntentHelper.toSearch(v.context)
        }

    }

    /**
     * Makes the pager visible and replaces every page in the adapter with the new list.
     */
    override fun onFetchBookSortSuccess(result: FetchBookSortResult) {
        mViewPager?.visibility = View.VISIBLE
        val sortList = mutableListOf<SortFragment>()
        // Only the first module becomes a page; an empty list gives no page.
        result.sortModuleBeans.firstOrNull()?.let { sortList.add(SortFragment.newInstance(it)) }

        // Nothing happens if initView has not yet created the adapter.
        mAdapter?.updateDatas(sortList)
    }

    override fun registerPresenter(): Class<out SortContainerContract.IPresenter>? {
        return SortContainerPresenter::class.java
    }

    /**
     * A stat event is recorded only when the fragment becomes current, not when it stops being
     * current.
     */
    override fun setCurrentFragment(currentFragment: Boolean) {
        super.setCurrentFragment(currentFragment)
        if (currentFragment) {
            Stat.record("path_kernel", "key_kernel", "show_sort")
        }
    }

    /**
     * Replaces whatever fragment currently sits in frag_sort_container, so loading and error pages
     * replace each other instead of stacking.
     */
    private fun changeToPage(fragment: Fragment) {
        FragmentUtil.replaceFragment(childFragmentManager, R.id.frag_sort_container, fragment)
    }

    override fun showLoading() {
        super.showLoading()
        changeToPage(LoadingFragment.newInstance())
    }

    override fun showError(errMes: String) {
        super.showError(errMes)
        changeToPage(ErrorFragment.newInstance(this))
    }

    /**
     * Called from the ErrorFragment built in showError, and it starts the same fetch as initData.
     */
    override fun retry() {
        presenter.fetchBookSort()
    }
}
