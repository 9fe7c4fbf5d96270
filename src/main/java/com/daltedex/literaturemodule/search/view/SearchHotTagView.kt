/*
 * Renders a list of SearchHotTagResult as clickable tags in a FlexboxLayout and flags the hot
 * entries with a marker icon. This view loads no data itself. The refresh button only calls
 * Callback.fresh, and the host is expected to fetch tags and push them in through updateUI. Each
 * row holds its whole result object as the view tag, so itemClick hands back the full item rather
 * than only its name.
 */
package com.daltedex.literaturemodule.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.search.SearchHotTagResult
import com.google.android.flexbox.FlexboxLayout

class SearchHotTagView : RelativeLayout, View.OnClickListener {

    var mFlexBox: FlexboxLayout? = null

    /**
     * Assigned by the host; a null callback makes both refresh and item clicks do nothing.
     */
    var mCallback: SearchHotTagView.Callback? = null

    constructor(context: Context?, set: AttributeSet?) : super(context, set) {
        View.inflate(context, R.layout.wesearch_view, this)
        val layout = findViewById<LinearLayout>(R.id.fresh_bt)
        layout?.setOnClickListener(this)

        this.mFlexBox = findViewById(R.id.flexbox)
    }

    /**
     * Uses the given view's window token, so the view must be attached to a window for the hide
     * request to reach it.
     */
    fun hideKeyboard(context: Context, view: View) {
        val imm: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    override fun onClick(view: View?) {
        val i = view?.id
        if (i == R.id.fresh_bt) {
            mCallback?.fresh()
        } else if (i == R.id.item_rel) {
            if (mCallback != null) {
                // Safe because updateUI stores a SearchHotTagResult as each row's tag.
                val tag = view?.getTag() as SearchHotTagResult
                mCallback?.itemClick(tag)
            }
        }
    }

    fun updateUI(result: List<SearchHotTagResult>) {
        // Clearing first makes each call show exactly the given list, and an empty list leaves no
        // tags.
        mFlexBox?.removeAllViews()
        for (item in result) {
            val item_view = View.inflate(context, R.layout.wesearch_item_view, null)
            val title = item_view.findViewById<TextView>(R.id.title)
            val mark = item_view.findViewById<ImageView>(R.id.hot_tag)

            title.text = item.tagName

            // Only the value 1 shows the marker; 0, 2 or any other value hides it.
            if (item.isHot == 1) {
                mark.visibility = View.VISIBLE
            } else {
                mark.visibility = View.GONE
            }

            val item_rel = item_view.findViewById<RelativeLayout>(R.id.item_rel)
            item_rel.tag = item
            item_rel.setOnClickListener(this@SearchHotTagView)
            mFlexBox?.addView(item_view)
        }
    }

    interface Callback {

        fun fresh()

        fun itemClick(item: SearchHotTagResult)

    }
}
