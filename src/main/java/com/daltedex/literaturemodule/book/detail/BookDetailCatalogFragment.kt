/*
 * Bottom dialog that lists a book's chapters and can toggle forward or reversed order. newInstance
 * stores the bean before any view exists. onCreateView builds the views and adapter.
 * onActivityCreated then shapes the window and calls bind, which needs those views. Tapping the
 * order label flips a flag and reverses the adapter in step. The close button or a chapter tap
 * dismisses the dialog.
 */
package com.daltedex.literaturemodule.book.detail

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.daltedex.library.utils.ScreenUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.adapter.BookDetailCatalogAdapter
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean

class BookDetailCatalogFragment: DialogFragment(), View.OnClickListener, ICatalogCallback {

    /**
     * Created in onCreateView. bind and onClick both dereference it, so they must run after that.
     */
    private var mAdapter: BookDetailCatalogAdapter? = null
    private var mBookDetailBean: BookDetailBean? = null
    /**
     * true shows "正序". Each order tap flips it together with adapter.reverse(), keeping the label
     * and the list in agreement.
     */
    private var mOrderIsPositive: Boolean = true
    private var mOrder: TextView? = null
    private var mChapterCount: TextView? = null

    /**
     * A chapter tap closes the dialog. The state-loss variant still works after the host has saved
     * its state.
     */
    override fun onCLickChapter(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * A null bean leaves the views untouched. Otherwise the count reads, for example, "共120章" for
     * 120 chapters, and the label follows the current flag.
     */
    fun bind(detailBean: BookDetailBean?) {
        if (detailBean == null) {
            return
        }
        mChapterCount!!.text = String.format("共%s章", detailBean.bookChapterNumber)
        mOrder!!.text = if (mOrderIsPositive) "正序" else "倒序"
        mAdapter!!.updateData(detailBean.chapters)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            val decorView = window.decorView
            // Clearing the decor padding and the background lets the layout span the full screen
            // width.
            decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attributes = window.attributes
            attributes.gravity = Gravity.BOTTOM
            // Multiplying before dividing keeps integer precision. For example, a 1920-pixel
            // screen gives 13440/10 = 1344 pixels.
            attributes.height = ScreenUtil.getScreenHeight()*7/10
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.windowAnimations = R.style.BottomDialogAnimation
            window.attributes = attributes

        }
        // Bound here because the bean is stored in newInstance, before any view exists. A dialog
        // the system rebuilt has no bean and nothing to show, so it closes.
        if (mBookDetailBean == null) {
            dismissAllowingStateLoss()
        }
        bind(mBookDetailBean)
    }

    override fun onClick(v: View) {
        // Only the order label and the close view register this listener, so every other id is
        // treated as close.
        if (v.id == R.id.frag_book_catalog_order) {
            mOrderIsPositive = !mOrderIsPositive
            mOrder!!.text = if (mOrderIsPositive) "正序" else "倒序"
            mAdapter!!.reverse()
        }
        else {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate = inflater.inflate(R.layout.frag_book_catalog, container, false)
        mOrder = inflate.findViewById(R.id.frag_book_catalog_order)
        mChapterCount = inflate.findViewById(R.id.frag_book_catalog_chapter_count)
        val close = inflate.findViewById<View>(R.id.frag_book_catalog_close)
        close.setOnClickListener(this)
        mOrder!!.setOnClickListener(this)
        val mRecyclerView = inflate.findViewById<RecyclerView>(R.id.frag_book_catalog_recycler)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView.setHasFixedSize(false)
        mRecyclerView.layoutManager = layoutManager
        mAdapter = BookDetailCatalogAdapter(this)
        mRecyclerView.adapter = mAdapter
        val window: Window? = dialog.window
        // A window feature must be requested before content is attached, so the request happens
        // while the view is still being created.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflate
    }

    companion object {
        /**
         * The bean goes straight into a field, not the arguments, so only this instance holds it.
         */
        fun newInstance(bean: BookDetailBean): BookDetailCatalogFragment {
            val fragment = BookDetailCatalogFragment()
            fragment.mBookDetailBean = bean
            return fragment
        }
    }

}
