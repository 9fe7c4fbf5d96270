/*
 * Shows one curated book list as a cover image and a title, and opens that book list when the row
 * is tapped. bind stores the Choice payload in mSortItemBean. The click listener set up in init
 * reads that field at tap time, so a tap targets the entry bound most recently.
 */
package com.daltedex.literaturemodule.book.store.choice

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.library.utils.StringUtils
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.booklist.BookListEntrance
import com.daltedex.literaturemodule.data.net.module.choice.ChoiceBean
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

class ChoiceHolder(itemView: View) : BaseHolder<DataWrapper>(itemView) {


    var mTitle: TextView? = itemView.findViewById(R.id.title)
    var mBookImg: ImageView? = itemView.findViewById(R.id.image)
    var mSortItemBean: ChoiceBean.HandpickInfoBean? =null

    init {
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap before any bind, or on an entry whose bookListId is null, throws from the
                // !! operator.
                IntentHelper.toBookList(itemView.context, BookListEntrance(mSortItemBean?.bookListId!!))
            }
        })
    }

    override fun bind(data: DataWrapper) {
        // A wrapper of any other kind leaves the views showing the previously bound entry.
        if (data.kind == DataWrapperKind.Choice) {
            mSortItemBean = data.any as ChoiceBean.HandpickInfoBean
            // The image is loaded only for a non-empty cover URL. Otherwise the image is cleared.
            if (TextUtils.isEmpty(mSortItemBean?.bookListCoverImg)) mBookImg?.setImageDrawable(null)
            mSortItemBean?.bookListCoverImg?.let {
                if (!TextUtils.isEmpty(it)) {
                    ImageUtil.load(itemView.context, it, mBookImg)
                }
            }
            // The title is set when non-empty and cleared otherwise.
            if (!StringUtils.isEmptyOrNullStr(mSortItemBean?.bookListName)){
                mTitle?.text = mSortItemBean?.bookListName
            } else {
                mTitle?.text = ""
            }

        }
    }
}
