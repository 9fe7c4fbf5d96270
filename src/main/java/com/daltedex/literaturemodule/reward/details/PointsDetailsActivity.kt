/*
 * Hosts the paged points-details screen and swaps its container between loading, error, empty and
 * list fragments. mPageIndex goes up before each request and back down on failure, so a retry or a
 * load-more asks for the same page again. The list fragment reports load-more through
 * IPointsDetailsCallback, which re-enters initData.
 */
package com.daltedex.literaturemodule.reward.details

import android.support.v4.app.Fragment
import android.view.View

import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity
import com.daltedex.library.utils.ResUtil
import com.daltedex.library.view.TitleBar
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.PointsDetailsResult
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.reward.contract.PointsDetailsContract
import com.daltedex.literaturemodule.reward.presenter.PointsDetailsPresenter
import com.daltedex.literaturemodule.utils.FragmentUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout

class PointsDetailsActivity : BaseMvpFragmentActivity<PointsDetailsContract.IPresenter>(),
        PointsDetailsContract.IView, IPointsDetailsCallback, RetryListener {
    /**
     * Page size sent with every request; a page shorter than this ends paging.
     */
    val NUMBER_PER_PAGE = 20

    private var titleContainer: TitleBar? = null
    /**
     * Last requested page, counted from 1: it starts at 0 and initData increments it before
     * fetching.
     */
    private var mPageIndex = 0
    private var mPointsDetailsFragment: PointsDetailsFragment? = null

    private fun changeToPage(fragment: Fragment) {
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_points_detail_container, fragment)
    }

    override fun fetchingPointDetail() {
        changeToPage(LoadingFragment.newInstance())
    }

    override fun getLayoutId(): Int {
        return R.layout.act_points_details
    }

    override fun initData() {
        mPageIndex++
        presenter.fetchPointsDetails(mPageIndex, NUMBER_PER_PAGE)
    }

    override fun initView() {
        titleContainer = findViewById(R.id.titlebarWhite)
        titleContainer?.run {
            setTitle(ResUtil.getString(R.string.A_000051))
            setLineVisibility(View.VISIBLE)
            setLeftImageVisiable(true)
            setUpLeftImage {
                finish()
                return@setUpLeftImage false
            }
        }
    }


    override fun loadMore(refreshLayout: RefreshLayout) {
        initData()
    }

    override fun onFetchPointsDetailFailure(errorCode: Int) {
        mPageIndex--
        if (errorCode == 0) {
            changeToPage(com.daltedex.literaturemodule.global.base.page.ErrorFragment.newInstance(this@PointsDetailsActivity))
        } else {
            mPointsDetailsFragment?.finishLoadMore(false)
        }
    }

    override fun onFetchPointsDetailSuccess(result: PointsDetailsResult) {
        var listSize: Int
        // Once the list fragment is attached, later pages are appended to it. Otherwise this is
        // the first page, and an empty first page shows the empty page instead of a list.
        if (mPointsDetailsFragment != null && mPointsDetailsFragment?.isAdded!!) {
            mPointsDetailsFragment?.bindMoreData(result)
        } else {
            if (result.pointsDetailsBeanList.isEmpty()) {
                changeToPage(com.daltedex.literaturemodule.global.base.page.EmptyFragment.newInstance(R.drawable.ic_reward_no_data))
            } else {
                mPointsDetailsFragment = PointsDetailsFragment.newInstance(result)
                mPointsDetailsFragment?.let { changeToPage(it) }
            }
        }

        listSize = result.pointsDetailsBeanList.size

        // For example, a page of 20 items keeps load-more enabled, while 7 or 0 items ends it.
        // After an empty first page there is no list fragment, so this call does nothing.
        val noMoreData = result.pointsDetailsBeanList.isEmpty() || listSize < NUMBER_PER_PAGE
        mPointsDetailsFragment?.finishLoadMoreWithNoMoreData(noMoreData)
    }


    override fun registerPresenter(): Class<out PointsDetailsContract.IPresenter>? {
        return PointsDetailsPresenter::class.java
    }

    override fun retry() {
        initData()
    }
}
