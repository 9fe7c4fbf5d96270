/*
 * Shows the books ranked within one classification. initView reads a BookSortRankEntrance from the
 * "entrance" intent extra, sets up the title bar and stores the classification id in mSortId.
 * initData then asks the presenter for that classification's rank. The presenter's callbacks swap
 * the activity's container between the loading, error and ranked-list fragments through
 * changeToPage, and a retry from the error page runs initData again.
 */
package com.daltedex.literaturemodule.book.sort.rank

import android.support.v4.app.Fragment
import android.view.View

import com.daltedex.library.mvp.activity.BaseMvpAppCompatActivity
import com.daltedex.library.stat.Stat
import com.daltedex.library.view.TitleBar
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.sort.contract.SortRankContract
import com.daltedex.literaturemodule.book.sort.presenter.SortRankPresenter
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.net.module.store.FetchRankResult
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.utils.FragmentUtil

class BookSortRankActivity : BaseMvpAppCompatActivity<SortRankContract.IPresenter>(), SortRankContract.IView, RetryListener {

    private var titleContainer: TitleBar ?= null
    /**
     * Stays 0 until initView copies the entrance's classificationId. The fetch, statTAG and the
     * resume stat all read it, so initData relies on initView having run first.
     */
    private var mSortId = 0


    override fun getLayoutId(): Int {
        return R.layout.act_book_sort_rank
    }

    override fun initData() {
        presenter.fetchRankBySort(mSortId)
    }

    override fun initView() {
        // The safe cast turns a missing extra, or one of another type, into null rather than
        // throwing.
        val bookSortRankEntrance = (intent.getSerializableExtra("entrance") as? BookSortRankEntrance)
        if (bookSortRankEntrance == null) {
            // With no entrance there is nothing to rank, so the activity closes and skips the
            // title-bar setup.
            finish()
            return
        }
        mSortId = bookSortRankEntrance.classificationId

        titleContainer = findViewById(R.id.titlebarWhite)
        titleContainer?.apply {
            setTitle(bookSortRankEntrance.sort)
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

    override fun onFetchSortRankSuccess(books: FetchRankResult) {
        val books = books.classificationInfoBooks
        // A marker entry is appended after the server's books, so 10 ranked books become 11 rows.
        // The marker has bookDesc "bottom", and the result's own list is changed in place.
        val emptyBook = BookDetailBean().apply {
            bookDesc = "bottom"
        }
        books.add(emptyBook)
        changeToPage(BookTotalRankFragment.newInstance(books))
    }

    override fun registerPresenter(): Class<out SortRankContract.IPresenter> {
        return SortRankPresenter::class.java
    }

    override fun showLoading() {
        return changeToPage(LoadingFragment.newInstance())
    }

    /**
     * Left empty because the loading page stays in the container until a success or error page
     * replaces it.
     */
    override fun dismissLoading() {

    }

    override fun showError(errMes: String) {
        // errMes is not shown. The activity is passed as the RetryListener, so the error page's
        // retry reaches retry() below.
        return changeToPage(ErrorFragment.newInstance(this))
    }

    override fun retry() {
        initData()
    }

    private fun changeToPage(fragment: Fragment) {
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_book_sort_rank_container, fragment)
    }

    override val statTAG: String get() {
        // For example, a TAG of "Rank" with mSortId 12 gives "Rank_12".
        return String.format("%s_%s", TAG, mSortId)
    }

    override fun onResume() {
        super.onResume()
        // Recorded on every resume, including returns from other screens, with the current
        // classification id.
        Stat.record("path_use_time", "book_sort", mSortId)
    }
}
