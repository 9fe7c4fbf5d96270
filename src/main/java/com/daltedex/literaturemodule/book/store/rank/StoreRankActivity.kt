/*
 * Shows a book ranking screen that swaps one container between a loading page, an error page and a
 * tabbed page of three book lists. initData starts the presenter's fetch, and the contract
 * callbacks below each replace the container's content. A success callback packs the result's
 * three lists for StoreRankContainerFragment. Retry from the error page repeats the same fetch.
 */
package com.daltedex.literaturemodule.book.store.rank

import android.support.v4.app.Fragment
import android.view.View
import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity
import com.daltedex.library.view.TitleBar
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.contract.StoreRankContract
import com.daltedex.literaturemodule.book.store.presenter.StoreRankPresenter
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.net.module.store.FetchRankResult
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.utils.FragmentUtil

class StoreRankActivity : BaseMvpFragmentActivity<StoreRankContract.IPresenter>(), StoreRankContract.IView, RetryListener {

    private var titleContainer: TitleBar? = null

    /**
     * Every state page goes into the same frag_store_container view, so each call replaces
     * whatever page the previous state showed there.
     */
    private fun changeToPage(fragment: Fragment) {
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.frag_store_container
                , fragment)
    }


    override fun getLayoutId(): Int = R.layout.act_store_rank


    override fun initView() {

        titleContainer = findViewById(R.id.titlebarWhite)
        titleContainer?.run {
            setTitle("排行榜")
            setLineVisibility(View.VISIBLE)
            setLeftImageVisiable(true)
            setUpLeftImage(object : TitleBar.OnLeftClick {
                override fun onLeftClick(): Boolean {
                    finish()
                    return false
                }
            })
        }
    }

    override fun initData() {
        super.initData()
        presenter.fetchRankStore()
    }

    override fun onFetchRankStoreFailure() {
        // The activity implements RetryListener and is handed to the error page as the target
        // whose retry below fetches again.
        changeToPage(ErrorFragment.newInstance(this))
    }

    override fun onFetchRankStoreSuccess(result: FetchRankResult) {
        // The order is fixed: index 0 holds rankingBooks, 1 hotSearchRanking and 2 newBookRanking,
        // parallel to the three titles the container fragment adds in initData.
        val list = ArrayList<List<BookDetailBean>>()
        list.add(result.rankingBooks)
        list.add(result.hotSearchRanking)
        list.add(result.newBookRanking)
        changeToPage(StoreRankContainerFragment.newInstance(list))
    }

    override fun showLoading() {
        // The base class runs first, and then the loading page takes over the container until a
        // success or failure callback replaces it.
        super.showLoading()
        changeToPage(LoadingFragment.newInstance())
    }

    override fun registerPresenter(): Class<out StoreRankContract.IPresenter>
            = StoreRankPresenter::class.java

    /**
     * This makes the same call as initData, so a failed load can be retried as often as the user
     * asks.
     */
    override fun retry() {
        presenter.fetchRankStore()
    }


}
