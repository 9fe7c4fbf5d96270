/*
 * Shows the end-of-book screen. It reads the book id and a finished flag from the launching
 * intent, sets a tip line, records a stat, and asks the presenter's getBook for a list of
 * BookDetailBean. On success, onGetBookSuccess swaps a ReadFinishFragment carrying that list and
 * the flag into R.id.container. retry reruns the same request.
 */
package com.daltedex.literaturemodule.book.read

import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView

import com.daltedex.library.mvp.activity.BaseMvpAppCompatActivity
import com.daltedex.library.stat.Stat
import com.daltedex.library.view.TitleBar
import com.daltedex.literaturemodule.IntentUtils
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.contract.ReadFinishContract
import com.daltedex.literaturemodule.book.read.presenter.ReadFinishPresenter
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.utils.FragmentUtil

class ReadFinishActivity : BaseMvpAppCompatActivity<ReadFinishContract.IPresenter>(), ReadFinishContract.IView,
    RetryListener {

    private var bookId: Long = 0L
    private var titleContainer: TitleBar? = null
    private var bookIsFinished = false

    override fun getLayoutId(): Int = R.layout.act_read_finish

    override fun initView() {
        // Missing extras give bookId 0 and an unfinished book, so the stat becomes read_finish_0
        // and the tip uses A_000098.
        bookId = intent.getLongExtra("bookId", 0L)
        bookIsFinished = intent.getBooleanExtra("isFinish", false)

        titleContainer = findViewById(R.id.titlebarWhite)
        titleContainer?.let { titleBar ->
            with(titleBar) {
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
        findViewById<TextView>(R.id.tv_more).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tips).apply {
            text = getString(if (bookIsFinished) R.string.A_000097 else R.string.A_000098)
        }
        Stat.record("path_read", "key_read", "read_finish_$bookId")
    }

    override fun initData() {
        // If presenter is null, no request is made and no fragment is shown.
        presenter?.getBook(bookId)
    }

    override fun registerPresenter(): Class<out ReadFinishContract.IPresenter> = ReadFinishPresenter::class.java

    /**
     * tv_more was registered with this activity as its listener in initView and opens page 1
     * through IntentUtils; any other id closes the screen.
     */
    override fun onViewClick(view: View) {
        when (view.id) {
            R.id.tv_more -> IntentUtils.startPageIntent(1)
            else -> {
                finish()
            }
        }
    }

    private fun changeToPage(fragment: Fragment) {
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.container, fragment)
    }

    override fun onGetBookSuccess(books: List<BookDetailBean>) {
        changeToPage(ReadFinishFragment.newInstance(books, bookIsFinished))
    }

    override fun onGetBookFailed() {
    }

    /**
     * Reissues the getBook request with the same bookId read in initView.
     */
    override fun retry() {
        initData()
    }
}
