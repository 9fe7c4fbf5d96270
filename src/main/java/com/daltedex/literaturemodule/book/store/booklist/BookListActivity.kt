/*
 * Screen for one book list: initView reads an optional BookListEntrance extra that sets the list
 * id, and initData asks the presenter to fetch that list. The presenter reports progress through
 * fetchingBookList, fetchFail and onFetchBookListSuccess, each of which swaps the container for a
 * loading page, an error page or the list fragment. The list fragment calls back into this
 * activity through IBookListCallback for add-to-shelf clicks and for the top bar state. The error
 * page calls retry, which starts the same fetch again.
 */
package com.daltedex.literaturemodule.book.store.booklist

import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.ToastUtil
import com.daltedex.library.utils.ValueOf
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.contract.BookListContract
import com.daltedex.literaturemodule.book.store.presenter.BookListPresenter
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.FragmentUtil
import com.daltedex.literaturemodule.utils.SnackbarUtil

class BookListActivity : BaseMvpFragmentActivity<BookListContract.IPresenter>()
        , BookListContract.IView
        , IBookListCallback
        , RetryListener {
    private var mTitle: TextView? = null
    private var mBack: View? = null
    private var mTop: View? = null
    private var mBookListFragment: BookListFragment? = null
    private var entrance: BookListEntrance? = null
    // Default id, kept when the intent carries no usable entrance and replaced in initView
    // otherwise.
    private var mBookListId: Int = 1
    private var mSortId: Int = 0

    override fun getLayoutId(): Int = R.layout.act_book_list

    // Stat tag ends with the sort id, for example TAG_0 while mSortId keeps its initial value.
    override val statTAG: String get() = "${TAG}_$mSortId"

    override fun registerPresenter(): Class<out BookListContract.IPresenter>? = BookListPresenter::class.java

    override fun initData() {
        // The presenter takes the id as a string, so 1 is sent as its text form.
        presenter?.fetchBookList(ValueOf.toString(mBookListId))
    }

    override fun initView() {
        mTop = findViewById(R.id.act_book_list_top)
        mBack = findViewById(R.id.act_book_list_back)
        mBack!!.setOnClickListener(this)
        mTitle = findViewById(R.id.act_book_list_title)
        // The safe cast yields null for a missing or differently typed extra; the id then stays 1
        // and add-to-shelf does nothing.
        entrance = intent.getSerializableExtra("entrance") as? BookListEntrance
        entrance?.let { mBookListId = it.bookListId }
    }

    private fun changeToPage(fragment: Fragment) {
        Log.d("changeToPage")
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_book_list_container, fragment)
    }

    override fun fetchingBookList() {
        changeToPage(LoadingFragment.newInstance())
    }

    override fun fetchFail() {
        changeToPage(ErrorFragment.newInstance(this))
    }

    override fun onFetchBookListSuccess(books: BookListBean) {
        Log.d("onFetchBookListSuccess")
        mTitle!!.text = books.bookListName
        // The fragment is built only on the first success, so a later success reuses it with the
        // books it was created with, and only the title is refreshed.
        if (mBookListFragment == null) {
            mBookListFragment = BookListFragment.newInstance(books,this,mBookListId)
        }
        changeToPage(mBookListFragment!!)
    }

    override fun onClickAddShelf(v: View, bookDetailBean: BookDetailBean) {
        // Without an entrance the click is ignored and no snackbar appears.
        entrance?.let { presenter?.addShelf(it, bookDetailBean) }
    }

    override fun showSnack(text: String) {
        SnackbarUtil.show(window.decorView, text)
    }

    override fun showError(errMes: String) {
        ToastUtil.show(errMes)
    }

    override fun onAddShelfResult(isSuccess: Boolean) {
        // Shows the added-to-shelf message on success and the failure message otherwise.
        showSnack(if (isSuccess) "此本书已加入书架" else "加入书架失败")
    }

    // Called by the error page; it repeats the fetch, which takes the page back through loading.
    override fun retry() {
        initData()
    }

    // The back button is the only view given this listener here, so any click closes the screen.
    override fun onViewClick(v: View) {
        finish()
    }

    // visible is true once the list has scrolled past 130dp. It then shows the title and a dark back
    // icon on a white top; otherwise the title is hidden and a white back icon sits on an empty
    // background.
    override fun switchTitleVisible(visible: Boolean) {
        mTitle!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        mBack!!.setBackgroundResource(if (visible) R.drawable.ic_booklist_back else R.drawable.ic_novel_back_white)
        mTop!!.setBackgroundResource(if (visible) R.drawable.bg_white_top else R.drawable.bg_empty)
    }

    override fun onResume() {
        super.onResume()
        // Logs a show event keyed by list id on every resume, so coming back to the screen counts
        // again.
        Stat.record("path_store", "key_store", "show_book_list_$mBookListId")
    }
}
