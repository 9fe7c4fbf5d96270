/*
 * Binds each StoreBook to one frag_hottag_list_item row. The cover is loaded into the image view
 * through ImageUtil, and title, classification name, author and description are set as text.
 */
package com.daltedex.literaturemodule.book.store.hottag.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.store2.StoreBook
import com.daltedex.literaturemodule.utils.ImageUtil

class HotTagAdapter(list: List<StoreBook>) : BaseQuickAdapter<StoreBook, BaseViewHolder>(R.layout.frag_hottag_list_item, list) {
    /**
     * Runs for each bound row, so a recycled row gets every field rewritten from its new book.
     */
    override fun convert(helper: BaseViewHolder, book: StoreBook) {
        ImageUtil.load(book.bookCoverImage, helper.getView<ImageView>(R.id.holder_book_total_rank_book_img))
        helper.setText(R.id.holder_book_total_rank_book_name, book.bookTitle)
        helper.setText(R.id.holder_book_total_rank_book_label, book.bookBClassificationName)
        helper.setText(R.id.holder_book_total_rank_book_author, book.bookAuthor)
        helper.setText(R.id.holder_book_total_rank_book_desc, book.bookDesc)
    }

}
