/*
 * A vertical LinearLayout that inflates a book block and, on bind, passes the block's
 * guessLikeInfo books to its BookView2 list.
 */
package com.daltedex.literaturemodule.book.store.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.store2.BookCityBean
import com.daltedex.literaturemodule.data.net.module.store2.StoreBook

class MayLikeView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * lateinit, set on every bind; reading it before the first bind throws.
     */
    lateinit var beanType4: BookCityBean
    lateinit var beanList: List<StoreBook>

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.store_type4_item, this)
    }

    fun bind(helper: BaseViewHolder, item: BookCityBean) {
        this.beanType4 = item
        // The change button's clicks go to the adapter's child-click listener, not to this view.
        helper.addOnClickListener(R.id.type4_change_one)
        beanList = beanType4.guessLikeInfo.blockBooks
        val bookList = findViewById<BookView2>(R.id.book_list)
        bookList.bindView(beanList)
    }
}
