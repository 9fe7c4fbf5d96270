/*
 * Shows locally stored search history as clickable tags laid out in a FlexboxLayout. The
 * constructor reads history from its own SearchUtil and renders it only when the list is
 * non-empty. addHotTag saves a name and re-renders whatever list the store returns. The clear
 * button wipes the store, removes the tags and sets this view to GONE. Each tag's row keeps its
 * text as the view tag, and onClick passes that text to mCallback.itemClick.
 */
package com.daltedex.literaturemodule.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.search.SearchUtil
import com.google.android.flexbox.FlexboxLayout

class SearchHistoryView : RelativeLayout, View.OnClickListener {

    var mSearchUtil: SearchUtil? = null

    var mFlexBox: FlexboxLayout? = null

    var mCallback: SearchHistoryView.SearchCallback? = null

    constructor(context: Context?, set: AttributeSet?) : super(context, set) {
        View.inflate(context, R.layout.search_history_view, this)
        val layout = findViewById<LinearLayout>(R.id.clear_bt)
        layout?.setOnClickListener(this)
        this.mFlexBox = findViewById(R.id.flexbox)

        this.mSearchUtil = SearchUtil()
        val tags = mSearchUtil?.getSearchHistoryFromLocal()
        if (tags!!.size > 0) {
            updateUI(tags)
        }
    }

    fun addHotTag(name: String) {
        // Rendering the list returned by the store, rather than appending the name, keeps the
        // order and duplicates consistent with what SearchUtil keeps.
        val tags = mSearchUtil!!.addSearchHistoryTagToLocal(name)
        updateUI(tags)
    }

    override fun onClick(view: View?) {
        val i = view?.id
        if (i == R.id.clear_bt) {
            mSearchUtil?.clearSearchHistoryFromLocal()
            this.mFlexBox?.removeAllViews()
            setVisibility(View.GONE)
        } else if (i == R.id.item_rel) {
            if (mCallback != null) {
                // The tag is the String assigned in updateUI, so this cast matches how rows are
                // built.
                val tag = view!!.getTag() as String
                mCallback!!.itemClick(tag)
            }
        }
    }

    /**
     * Rebuilds every row from scratch: existing views are removed first, so repeated calls replace
     * the tags rather than add to them.
     */
    fun updateUI(list: List<String>) {
        mFlexBox?.removeAllViews()
        for (name in list) {
            val item_view = View.inflate(context, R.layout.wesearch_item_view, null)
            val title = item_view.findViewById<TextView>(R.id.title)
            title.text = name
            val item_rel = item_view.findViewById<RelativeLayout>(R.id.item_rel)
            item_rel.tag = name
            item_rel.setOnClickListener(this@SearchHistoryView)
            val mark = item_view.findViewById<ImageView>(R.id.hot_tag)
            // History entries carry no hot flag, so the marker that SearchHotTagView may show is
            // always hidden here.
            mark.visibility = View.GONE
            mFlexBox?.addView(item_view)
        }
    }

    interface SearchCallback {

        fun itemClick(key: String)

    }
}
