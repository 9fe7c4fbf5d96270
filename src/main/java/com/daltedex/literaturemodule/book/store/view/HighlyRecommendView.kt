/*
 * Shows a titled block with one large BookView for the first book of mustReadInfo and a BookView2
 * row for the books after it. The block hides itself when that list is empty. bindView stores
 * realType and position first, then calls bindTitle, bindSummarizeItem and bindContainerItem, and
 * the summary passes type and position on to its BookView for click statistics. Each part is open
 * so subclasses can replace it. onClick records a statistic from an Int tag on the clicked view.
 */
package com.daltedex.literaturemodule.book.store.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.store2.BookCityBean
import com.daltedex.literaturemodule.data.net.module.store2.StoreBook
import android.support.constraint.ConstraintLayout

open class HighlyRecommendView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), View.OnClickListener {


    private val bookListView: BookView2

    /**
     * Set at the start of bindView, before bindSummarizeItem reads it.
     */
    var mType: Int = -1

    var mPosition: Int = -1


    init {
        View.inflate(context, R.layout.holder_store_recommend_layout, this)
        bookListView = findViewById(R.id.book_list)
    }


    open fun bindContainerItem(helper: BaseViewHolder , blockBooks: List<StoreBook>) {
        // The row holds the books after the summary's first one. bindView
        // calls this only for a non-empty list.
        bookListView.bindView(blockBooks.drop(1).toList())
    }

    open fun bindSummarizeItem(helper: BaseViewHolder, blockBooks: List<StoreBook>) {
        // Indexing is safe here only because bindView calls this for a non-empty list.
        val storeBook = blockBooks[0]
        val bookView = findViewById<BookView>(R.id.book_view)
        bookView.bindView(helper, storeBook)
        // Type and position are read only when the card is clicked, so setting them after binding
        // is enough.
        bookView.setType(mType)
        bookView.setPosition(mPosition)
    }

    open fun bindTitle(title:String){
        val tvHot = findViewById<TextView>(R.id.tv_item_title)
        tvHot.text = title
    }


    open fun bindView(helper: BaseViewHolder, data: BookCityBean) {
        mType = data.realType
        mPosition = data.position
        val mustReadInfo = data.mustReadInfo
        // An empty list hides the whole block and leaves the children as they were last bound.
        if (mustReadInfo.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            bindTitle(data.title)
            bindSummarizeItem(helper, mustReadInfo)
            bindContainerItem(helper, mustReadInfo)
        }
    }


    override fun onClick(view: View?) {
        // A missing or non-Int tag records nothing.
        val bookId = view?.tag as? Int
        bookId?.run {
            // Type 2 records one key; any other type records a location and book map and sends it
            // at once.
            if (mType == 2) {
                Stat.record("path_new_store", "key_editor_recommend", "click_$bookId")
            } else {
                Stat.record("path_new_store",
                        hashMapOf("key_pieces_four_location" to "num_${mPosition}",
                                "key_pieces_four_book" to "click_$bookId"))
                Stat.realTimeSend()
            }
        }
    }
}
