package com.daltedex.literaturemodule.book.shelf.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.dialer.commercial.fortune.view.CenterAlignImageSpan
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.DeviceUtils
import com.daltedex.library.utils.TimeUtil
import com.daltedex.library.utils.rxbus.RxBus
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.book.shelf.edit.ShelfEditEntrance
import com.daltedex.literaturemodule.book.shelf.model.ShelfDataWrapper
import com.daltedex.literaturemodule.commercial.model.RefreshShelf
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.utils.ImageUtil

class ShelfBookView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), View.OnClickListener, View.OnLongClickListener {

    private var mBook: Book? = null

    init {
        View.inflate(context, R.layout.holder_shelf_book, this)
        // Listeners are attached once, in init. A click uses whichever book was bound last, and a
        // click before any bindView throws on mBook!!.
        setOnClickListener(this)
        setOnLongClickListener(this)
    }

    fun bindView(helper: BaseViewHolder, t: ShelfDataWrapper) {
        mBook = t.any as Book

        val imageView = helper.getView<ImageView>(R.id.holder_shelf_book_image)
        val titleView = helper.getView<TextView>(R.id.holder_shelf_book_title)
        val refreshBtn = helper.getView<ImageView>(R.id.btn_refresh)

        if (!TextUtils.isEmpty(mBook!!.bookCoverImage)) {
            // With an empty cover URL no load happens, so the image view keeps whatever it showed
            // before.
            ImageUtil.load(imageView.context, mBook!!.bookCoverImage!!, imageView, DeviceUtils.dip2px(84), DeviceUtils.dip2px(112))
        }

        if (mBook!!.hasRead){
            titleView.text = mBook!!.bookTitle
        }else{
            // unread books get a red dot in front of the title
            val content = "   " + mBook!!.bookTitle
            var ssb = SpannableString(content)
            var imgSpan: CenterAlignImageSpan = CenterAlignImageSpan(imageView.context, R.drawable.ic_red_oval, 1)
            ssb.setSpan(imgSpan, 1, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            titleView.setText(ssb)
        }

        // The button shows only for a book read at least once whose parsed update time is at or
        // after lastReadTime. Both values are compared as milliseconds.
        if (mBook!!.lastReadTime > 0 && TimeUtil.string2Millis(mBook!!.bookLatestUpdateTime) >= mBook!!.lastReadTime) {
            refreshBtn.visibility = View.VISIBLE
        } else {
            refreshBtn.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        IntentHelper.toBookRead(v.context, BookReadEntrance(mBook!!.bookId, mBook!!.readChapterId))
        Stat.record("path_shelf", "key_shelf", "click_shelf_book")

        RxBus.getIns().post(RefreshShelf())
    }

    override fun onLongClick(v: View?): Boolean {
        // Returning true consumes the long press, so onClick does not also fire. v is assumed
        // non-null.
        IntentHelper.toShelfEdit(v!!.context, ShelfEditEntrance())
        Stat.record("path_shelf", "key_shelf", "edit_long_click")
        return true
    }
}
