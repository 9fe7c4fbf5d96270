/*
 * Shows one book's detail screen by swapping loading, error and detail fragments into a single
 * container. initView reads the serializable "entrance" extra and closes the screen when it is
 * missing. Otherwise it hands the extra to the presenter and starts the fetch. The contract's view
 * methods switch pages and update the title. The activity also serves as the detail fragment's
 * callback for add-shelf and change actions, and as the error page's retry listener.
 */
package com.daltedex.literaturemodule.book.detail

import android.support.v4.app.Fragment
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.contract.BookDetailContract
import com.daltedex.literaturemodule.data.net.module.book.BookResult
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.FragmentUtil
import com.daltedex.literaturemodule.utils.SnackbarUtil

class BookDetailActivity : BaseMvpFragmentActivity<BookDetailContract.IPresenter>(),
    BookDetailContract.IView, IBookDetailCallback, RetryListener {

    private var mTitle: TextView? = null

    private lateinit var mBookDetailEntrance: BookDetailEntrance

    /**
     * This is the snackbar anchor. It is only assigned after the entrance check in initView
     * passes.
     */
    private var view: LinearLayout? = null
    /**
     * Built on the first successful fetch and then kept, so later successes reuse it.
     */
    private var mBookDetailFragment: BookDetailFragment? = null

    override fun fetchingBookDetail() {
        changeToPage(LoadingFragment.newInstance())
    }

    private fun changeToPage(fragment: Fragment) {
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_book_detail_container, fragment)
    }

    override fun getLayoutId(): Int = R.layout.act_book_detail

    override fun initView() {
        mTitle = findViewById(R.id.act_book_detail_title)
        val back = findViewById<View>(R.id.act_book_detail_back)
        // The back view's clicks go to onClick, which finishes the activity.
        back.setOnClickListener(this)
        val entrance = intent.getSerializableExtra("entrance")
        // Without the extra, the activity finishes before any field is set or the presenter is
        // started.
        if (entrance == null) {
            finish()
            return
        }
        view = findViewById(R.id.act_book_detail_ll)
        // The cast throws if the extra holds a different Serializable type.
        mBookDetailEntrance = entrance as BookDetailEntrance
        // The entrance name fills the title until the fetched title replaces it on success.
        mTitle!!.text = entrance.bookName
        presenter.setBookDetailEntrance(mBookDetailEntrance)
        presenter.fetchBookDetail()
    }

    override fun onAddShelfResult(success: Boolean) {
        showSnack(if (success) "此本书已加入书架" else "加入书架失败")
    }

    override fun onChange(v: View) {
        presenter.fetchRecommendChangeBooks()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        finish()
    }

    override fun onClickAddShelf(v: View) {
        presenter.addShelf()
    }

    override fun onFetchBookDetailFailure() {
        changeToPage(ErrorFragment.newInstance(this))
    }

    override fun onFetchBookDetailSuccess(result: BookResult) {
        mTitle!!.text = result.bookDetail.bookTitle
        // Only the first success creates the detail fragment and puts it in the container. Later
        // successes change just the title.
        if (mBookDetailFragment == null) {
            mBookDetailFragment = BookDetailFragment.newInstance(result, this)
            changeToPage(mBookDetailFragment!!)
        }
    }

    override fun onFetchRecommendChangeBooksSuccess(books: MutableList<DataWrapper>) {
        Log.d(TAG, "onFetchRecommendChangeBooksSuccess : mBookDetailFragment=" + mBookDetailFragment!!)
        // Hands the new recommendation list to the fragment already on screen.
        mBookDetailFragment?.onFetchRecommendChangeBooks(books)
    }

    override fun registerPresenter(): Class<out BookDetailContract.IPresenter> = BookDetailPresenter::class.java


    /**
     * The error page's retry runs the same fetch again with the stored entrance.
     */
    override fun retry() {
        presenter.fetchBookDetail()
    }

    override fun showSnack(text: String) {
        SnackbarUtil.show(view!!, text)
    }

    override fun switchTitleVisible(visible: Boolean) {
        // INVISIBLE hides the title but keeps its layout space.
        mTitle!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }


}
