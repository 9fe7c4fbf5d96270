/*
 * Serves as a SmartRefreshLayout pull-down header that prompts the reader to add a bookmark. It
 * inflates a layout with an arrow and a tip text into itself, and the refresh layout then drives
 * it through the RefreshHeader callbacks. Only state changes update it, switching the text between
 * "pull down to add a bookmark" and "release to add a bookmark" and turning the arrow between 0
 * and 180 degrees. setVisibleHeight is a separate entry that resizes the inner container.
 */
package com.daltedex.literaturemodule.book.read.readerpage

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class MarkHeaderView : LinearLayout, RefreshHeader {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : this(context)

    private val ROTATE_ANIM_DURATION = 180

    private var mState: Int = 0
    var mMeasuredHeight: Int = 0
    private var mRotateUpAnim: Animation? = null
    private var mRotateDownAnim: Animation? = null
    private lateinit var mArrowImageView: ImageView
    private lateinit var mTip: TextView
    private lateinit var mContainer: ConstraintLayout

    init {
        initView()
    }

    private fun initView() {
        // Inflated with no parent, so it is attached below with explicit MATCH_PARENT params; it
        // must be added before the findViewById calls, which search this view's children.
        mContainer  = LayoutInflater.from(context).inflate(R.layout.layout_book_mark, null) as ConstraintLayout
        var lp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.setMargins(0,0,0,0)
        layoutParams = lp

        setPadding(0, 0, 0, 0)
        addView(mContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        gravity = Gravity.CENTER

        mArrowImageView = findViewById(R.id.img_arrow)
        mTip = findViewById(R.id.tv_tip)
        // Sets a 30 dp floor on the header height, converted to pixels.
        minimumHeight = DimenUtil.dp2px(30f)
    }
    /**
     * FixedFront keeps the header fixed in front of the content instead of moving it with the
     * drag.
     */
    override fun getSpinnerStyle() = SpinnerStyle.FixedFront

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    /**
     * Other states leave the text and arrow as they were; each rotation is animated, so dragging
     * back from ReleaseToRefresh turns the arrow from 180 back to 0.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.None, RefreshState.PullDownToRefresh -> {
                mTip.text = "下拉添加书签"
                mArrowImageView.animate().rotation(0f)
            }
            RefreshState.ReleaseToRefresh ->{
                mTip.text = "松手添加书签"
                mArrowImageView.animate().rotation(180f)

            }
            else -> {
            }
        }
    }


    /**
     * Resizes only the inner container, not this view; a negative height such as -15 becomes 0.
     */
    fun setVisibleHeight(height: Int) {
        var height = height
        if (height < 0) {
            height = 0
        }
        val lp = mContainer.getLayoutParams()
        lp.height = height
        mContainer.setLayoutParams(lp)
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun getView() = this

    override fun isSupportHorizontalDrag(): Boolean {
        return  false
    }

    /**
     * The returned 10 is reported to the refresh layout as the finish duration in milliseconds.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return 10
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetY: Int) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }
}
