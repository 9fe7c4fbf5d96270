/*
 * Shows the books for one hot tag. initView reads a BookSortRankEntrance from the "entrance"
 * extra, keeps its classificationId as the id to fetch and sets up the title bar, while initData
 * shows a loading page and asks HotTagPresenter to fetch. The presenter answers through
 * onFetchSuccess, which swaps in a HotTagFragment of the books, or through onFetchFailure, which
 * swaps in an ErrorFragment. That error page gets this activity as its RetryListener, so retry
 * runs initData again with the same id.
 */
package com.daltedex.literaturemodule.book.store.hottag

import android.support.v4.app.Fragment
import android.view.View
import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity
import com.daltedex.library.view.TitleBar
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.sort.rank.BookSortRankEntrance
import com.daltedex.literaturemodule.book.store.contract.HotTagContract
import com.daltedex.literaturemodule.book.store.presenter.HotTagPresenter
import com.daltedex.literaturemodule.data.net.module.hottag.HotTagResult
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.utils.FragmentUtil

class HotTagActivity : BaseMvpFragmentActivity<HotTagContract.IPresenter>(), HotTagContract.IView, RetryListener {
    private var titleContainer: TitleBar? = null
    /**
     * Holds 0 until initView copies the entrance's classificationId, so a fetch made before that
     * asks for id 0.
     */
    private var mSortId = 0

    override fun retry() {
        initData()
    }

    /**
     * Loading, error and list pages all share this one container, so each replace drops the page
     * shown before it.
     */
    private fun changeToPage(fragment: Fragment) {
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_book_sort_rank_container, fragment)
    }

    override fun registerPresenter(): Class<out HotTagContract.IPresenter>? {
        return HotTagPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.act_book_sort_rank
    }

    override fun initData() {
        changeToPage(LoadingFragment.newInstance())
        presenter.fetchBooksByTagIds(mSortId)
    }

    override fun initView() {
        val bookSortRankEntrance = intent.getSerializableExtra("entrance") as? BookSortRankEntrance
        // Without an entrance there is no id or title to show, so the activity closes instead.
        if (bookSortRankEntrance == null) {
            finish()
            return
        }
        mSortId = bookSortRankEntrance!!.classificationId
        titleContainer = findViewById(R.id.titlebarWhite)
        val titleBar = titleContainer ?: return
        titleBar.setTitle(bookSortRankEntrance.sort)
        titleBar.setLineVisibility(View.VISIBLE)
        titleBar.setLeftImageVisiable(true)
        titleBar.setUpLeftImage(object : TitleBar.OnLeftClick {
            override fun onLeftClick(): Boolean {
                finish()
                return false
            }
        })
    }

    override fun onFetchFailure() {
        // Once the activity is finishing, a late network answer is dropped, so no fragment
        // transaction starts on a closing activity.
        if (this.isFinishing) {
            return
        }
        changeToPage(ErrorFragment.newInstance(this))
    }

    override fun onFetchSuccess(result: HotTagResult) {
        if (this.isFinishing) {
            return
        }
        val books = result.allBooksInfo
        changeToPage(HotTagFragment.newInstance(books))
    }
}
