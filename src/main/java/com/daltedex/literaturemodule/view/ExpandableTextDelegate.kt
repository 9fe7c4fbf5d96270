/*
 * Switches a TextView between a capped, end-ellipsized height of mCollapsedLines and its full
 * height. After the first layout it records the real line count. Only when that count exceeds
 * mCollapsedLines and collapsing is the default do the text and the toggle become clickable;
 * otherwise the fold view is hidden. bind sets the text and pre-inverts mIsCollapsed, so its
 * posted switchState lands on the default state; each click flips the state and reports it to the
 * listener.
 */
package com.daltedex.literaturemodule.view

import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

class ExpandableTextDelegate(
        private val mText: TextView,
        private val mCollapsedLines: Int,
        private val mToggle: View?,
        fold: View,
        private val mCollapsedDefault: Boolean,
        private val mL: OnCollapsedListener
) : View.OnClickListener {

    private var mIsCollapsed: Boolean = false
    private var mOriginLineCount = 0

    interface OnCollapsedListener {
        fun onCollapsed(collapsed: Boolean, byUser: Boolean, originLineCount: Int)
    }

    init {
        fold.setOnClickListener(this)
        // lineCount is only known once the view has been laid out. The listener removes itself so
        // the count is taken from that first layout alone.
        mText.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mOriginLineCount = mText.lineCount
                mText.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (mOriginLineCount > mCollapsedLines && mCollapsedDefault) {
                    mText.setOnClickListener(this@ExpandableTextDelegate)
                    mToggle?.setOnClickListener(this@ExpandableTextDelegate)
                } else {
                    fold.visibility = View.GONE
                }
            }
        })
    }

    private fun collapse() {
        mToggle?.visibility = if (toggleShouldShow()) View.VISIBLE else View.GONE
        mText.maxLines = mCollapsedLines
        mText.ellipsize = TextUtils.TruncateAt.END
        mIsCollapsed = true
    }

    private fun expand() {
        mToggle?.visibility = if (toggleShouldShow()) View.VISIBLE else View.GONE
        mText.maxLines = Int.MAX_VALUE
        mText.ellipsize = null
        mIsCollapsed = false
    }

    private fun switchState(byUser: Boolean) {
        // The flip is posted to the view's queue rather than run inline, so it happens after the
        // current call, such as bind, returns.
        mText.post(object : Runnable {
            override fun run() {

                if (mIsCollapsed) {
                    expand()
                } else {
                    collapse()
                }

                if (mToggle != null) {
                    val selected = !mIsCollapsed
                    mToggle.isSelected = selected
                }
                mL?.onCollapsed(mIsCollapsed, byUser, mOriginLineCount)
            }
        })

    }

    /**
     * For example, 5 original lines with mCollapsedLines 3 and collapse as the default show the
     * toggle; 3 lines, or expand as the default, hide it.
     */
    private fun toggleShouldShow(): Boolean {
        return mOriginLineCount > mCollapsedLines && mCollapsedDefault
    }

    fun bind(content: String) {
        mText.text = content
        // With collapse as the default, mIsCollapsed is set to false here, so switchState calls
        // collapse(); with expand as the default, it calls expand().
        mIsCollapsed = !mCollapsedDefault
        switchState(false)
    }

    override fun onClick(v: View) {
        switchState(true)
    }
}
