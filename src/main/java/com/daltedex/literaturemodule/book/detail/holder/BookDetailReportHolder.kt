package com.daltedex.literaturemodule.book.detail.holder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.base.BaseHolder

class BookDetailReportHolder(view: View) : BaseHolder<DataWrapper>(view), View.OnClickListener{

    private val mContent: TextView = view.findViewById(R.id.holder_book_detail_report)

    init {
        mContent.setOnClickListener(this)
    }

    override fun bind(t: DataWrapper) {
        super.bind(t)

        // t.any is interpolated through its string form, so whatever object the wrapper holds is
        // shown as text.
        val str = "版权信息：本书的数字版权由 ${t.any} 提供并授权发行，如有任何疑问，请通过\"我-意见反馈\"告知我们。"

        // The span covers offsets 0 to 5, exactly the five characters of the label including the
        // full-width colon, so rewording the start of the sentence means changing the end offset.
        val spannableStr = SpannableString(str)
        // Bold the leading "版权信息：" label
        spannableStr.setSpan(StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        mContent.text = spannableStr
    }

    override fun onClick(v: View) {

    }
}
