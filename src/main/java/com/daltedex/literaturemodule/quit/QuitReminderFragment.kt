/*
 * Shows a bottom-anchored dialog that recommends a book when the user tries to quit. It is filled
 * from the book detail that QuitReminderManger caches in its companion. init copies that bean's id
 * and texts into the layout during onCreateView. onActivityCreated then sizes the window, creates
 * a QuitReminderPresenter, registers this view and requests the book for the chosen id. Read opens
 * the reader at that book, quit dismisses and tells the listener, and close only dismisses, each
 * after recording a stat. onResume sets has_show_quit_dialog, which stops QuitReminderManger from
 * fetching again.
 */
package com.daltedex.literaturemodule.quit

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.net.module.book.QuitBookDetailBean
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.quit.contract.QuitReminderContract
import com.daltedex.literaturemodule.quit.listener.IQuitListener
import com.daltedex.literaturemodule.quit.presenter.QuitReminderPresenter
import com.daltedex.literaturemodule.utils.ImageUtil

class QuitReminderFragment : DialogFragment(), View.OnClickListener, QuitReminderContract.IView {

    private var mBtnQuit: TextView? = null
    private var mBtnRead: TextView? = null
    private var mBtnClose: ImageView? = null
    private lateinit var mIPresenter: QuitReminderContract.IPresenter


    /**
     * Fallback id used when no bean is cached. Otherwise init replaces it with the bean's bookId
     * before getBook or the read button use it.
     */
    private var bookId: Long = 11740
    /**
     * Filled by onGetBookSuccess when the presenter returns the book.
     */
    private var mBook: Book? = null
    private var mQuitListener: IQuitListener? = null

    /**
     * Local copy of the shared cached bean, taken in init.
     */
    private var sBookDetailBean: QuitBookDetailBean? = null

    companion object {
        fun newInstance(quitListener: IQuitListener): QuitReminderFragment {
            val reminderFragment = QuitReminderFragment()
            reminderFragment.mQuitListener = quitListener

            return reminderFragment
        }

    }

    private fun init(rootView: View) {
        sBookDetailBean = QuitReminderManger.sBookDetailBean

        // Without a cached bean the views keep their layout defaults and bookId keeps its
        // fallback.
        sBookDetailBean?.let { bookDetailBean ->
            bookId = bookDetailBean.bookId
            // The cover is loaded only for a non-empty URL.
            if (!TextUtils.isEmpty(sBookDetailBean?.bookCoverImage)) {
                ImageUtil.load(sBookDetailBean?.bookCoverImage!!, rootView.findViewById(R.id.img_book))
            }
            rootView.findViewById<TextView>(R.id.tv_book_name).text = bookDetailBean.bookTitle
            // Author and classification are joined by a spaced bar; author A and classification B
            // give "A  |  B".
            rootView.findViewById<TextView>(R.id.tv_book_author_and_sort).text = "${bookDetailBean.bookAuthor}" + "  |  " + "${bookDetailBean.bookBClassification}"
            rootView.findViewById<TextView>(R.id.txt_first_chapter).text = bookDetailBean.bookDesc
        }

        rootView.setOnClickListener(this)
        mBtnQuit = rootView.findViewById(R.id.btn_quit)
        mBtnRead = rootView.findViewById(R.id.btn_read)
        mBtnClose = rootView.findViewById(R.id.img_close)
        mBtnQuit!!.setOnClickListener(this)
        mBtnRead!!.setOnClickListener(this)
        mBtnClose!!.setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(0))
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                // Height is 329 + 160 = 489 sp, converted to pixels by DimenUtil.sp2px; width
                // spans the parent.
                height = DimenUtil.sp2px((329 + 160).toFloat())
                width = ViewGroup.LayoutParams.MATCH_PARENT
                windowAnimations = R.style.FadeDialogAnimation
            }
        }
        // The presenter has this view registered before the book request starts; onDestroy later
        // passes the destroy on to it.
        mIPresenter = QuitReminderPresenter()
        mIPresenter.register(this)
        mIPresenter.getBook(bookId)

        // Counts one show for each onActivityCreated call.
        Stat.record("path_quit", "key_quit_show", "1")
    }

    /**
     * The loading and error callbacks of the contract are no-ops; the dialog shows only the cached
     * bean's data.
     */
    override fun dismissLoading() {

    }

    override fun showError(errMes: String) {

    }

    override fun showLoading() {
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.btn_quit -> {
                Stat.record("path_quit", "key_page_quit", "1")
                // Unlike the ads dialog, this one dismisses before notifying the listener.
                dismissAllowingStateLoss()
                mQuitListener?.onQuitClick()
            }

            R.id.btn_read -> {
                Stat.record("path_quit", "key_page_read", "1")
                // Opens the reader for bookId with 0L as the second BookReadEntrance argument,
                // then dismisses.
                IntentHelper.toBookRead(activity!!, BookReadEntrance(bookId, 0L))
                dismissAllowingStateLoss()
            }
            R.id.img_close -> {
                Stat.record("path_quit", "key_page_close", "1")
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.frag_quit_reminder, container, false)
        init(rootView)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // The back key is consumed, so only the buttons close this dialog.
        dialog.setOnKeyListener({ _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                true
            } else {
                false
            }
        })

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        mIPresenter.onDestroy()
    }

    override fun onGetBookSuccess(book: Book) {
        mBook = book
    }

    override fun onResume() {
        super.onResume()
        // Checked by QuitReminderManger.requestQuitBook, which skips the fetch once this is true.
        PrefUtil.setKey("has_show_quit_dialog", true)
    }

}
