/*
 * Four-tab bottom bar inflated from a layout, where each tab has a clickable container, an icon
 * and a title. A click only reports the tab index, 0 to 3, to the listener. The highlight changes
 * only when the caller calls setSelectedItem. That call gives the new tab its selected image and
 * color, starts or stops its frame animation, and restores the unselected image and color on the
 * previous tab.
 */
package com.daltedex.smartdialer

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.daltedex.library.utils.ResUtil
import com.fairy.novel.R

class BottomNavigationView : FrameLayout, View.OnClickListener {
    private lateinit var mItemShelf: ConstraintLayout
    private lateinit var mItemStore: ConstraintLayout
    private lateinit var mItemSort: ConstraintLayout
    private lateinit var mItemMine: ConstraintLayout
    private lateinit var mIconShelf: AppCompatImageView
    private lateinit var mIconStore: AppCompatImageView
    private lateinit var mIconSort: AppCompatImageView
    private lateinit var mIconMine: AppCompatImageView

    private lateinit var mShelfTitle: TextView
    private lateinit var mStoreTitle: TextView
    private lateinit var mSortTitle: TextView
    private lateinit var mMineTitle: TextView

    private var mOnItemSelectedListener: OnItemSelectedListener? = null

    /**
     * -1 means no tab is selected yet. After each setSelectedItem call, mOldSelected equals
     * mCurrentSelected.
     */
    private var mOldSelected = -1
    private var mCurrentSelected = -1

    interface OnItemSelectedListener {
        fun onNavigationItemSelected(position: Int)
    }

    /**
     * All three constructors inflate the same layout and look up the same ids, so a layout or id
     * change must be made in each of them.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.gd, this)
        mItemShelf = findViewById<ConstraintLayout>(R.id.ri).also {
            it.setOnClickListener(this)
        }
        mItemStore = findViewById<ConstraintLayout>(R.id.rk).also {
            it.setOnClickListener(this)
        }
        mItemSort = findViewById<ConstraintLayout>(R.id.rj).also {
            it.setOnClickListener(this)
        }
        mItemMine = findViewById<ConstraintLayout>(R.id.rc).also {
            it.setOnClickListener(this)
        }

        mIconShelf = findViewById(R.id.so)
        mIconStore = findViewById(R.id.sr)
        mIconSort = findViewById(R.id.sq)
        mIconMine = findViewById(R.id.sj)

        mShelfTitle = findViewById(R.id.a8m)
        mStoreTitle = findViewById(R.id.a8s)
        mSortTitle = findViewById(R.id.a8r)
        mMineTitle = findViewById(R.id.a7q)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.gd, this)
        mItemShelf = findViewById<ConstraintLayout>(R.id.ri).also {
            it.setOnClickListener(this)
        }
        mItemStore = findViewById<ConstraintLayout>(R.id.rk).also {
            it.setOnClickListener(this)
        }
        mItemSort = findViewById<ConstraintLayout>(R.id.rj).also {
            it.setOnClickListener(this)
        }
        mItemMine = findViewById<ConstraintLayout>(R.id.rc).also {
            it.setOnClickListener(this)
        }

        mIconShelf = findViewById(R.id.so)
        mIconStore = findViewById(R.id.sr)
        mIconSort = findViewById(R.id.sq)
        mIconMine = findViewById(R.id.sj)

        mShelfTitle = findViewById(R.id.a8m)
        mStoreTitle = findViewById(R.id.a8s)
        mSortTitle = findViewById(R.id.a8r)
        mMineTitle = findViewById(R.id.a7q)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.gd, this)
        mItemShelf = findViewById<ConstraintLayout>(R.id.ri).also {
            it.setOnClickListener(this)
        }
        mItemStore = findViewById<ConstraintLayout>(R.id.rk).also {
            it.setOnClickListener(this)
        }
        mItemSort = findViewById<ConstraintLayout>(R.id.rj).also {
            it.setOnClickListener(this)
        }
        mItemMine = findViewById<ConstraintLayout>(R.id.rc).also {
            it.setOnClickListener(this)
        }

        mIconShelf = findViewById(R.id.so)
        mIconStore = findViewById(R.id.sr)
        mIconSort = findViewById(R.id.sq)
        mIconMine = findViewById(R.id.sj)

        mShelfTitle = findViewById(R.id.a8m)
        mStoreTitle = findViewById(R.id.a8s)
        mSortTitle = findViewById(R.id.a8r)
        mMineTitle = findViewById(R.id.a7q)
    }

    /**
     * Starts a frame animation that is idle and stops one that is running. A drawable that is not
     * an AnimationDrawable is left untouched.
     */
    private fun runAnimationDrawable(view: AppCompatImageView) {
        val frame = view.drawable
        if (frame is AnimationDrawable) {
            val anim = frame as AnimationDrawable?
            if (!anim!!.isRunning) {
                anim.start()
            } else {
                anim.stop()
            }
        }
    }

    /**
     * Gives the tab its selected image and color gz. An index outside 0 to 3 leaves view null, so
     * nothing changes and nothing is animated.
     */
    private fun updateNewSelectedItem(tab: Int) {
        var view: AppCompatImageView? = null
        when (tab) {
            0 -> {
                view = mIconShelf
                view.setImageResource(R.drawable.ev)
                mShelfTitle.setTextColor(ResUtil.getColor(R.color.gz))
            }
            1 -> {
                view = mIconStore
                view.setImageResource(R.drawable.ex)
                mStoreTitle.setTextColor(ResUtil.getColor(R.color.gz))
            }
            2 -> {
                view = mIconSort
                view.setImageResource(R.drawable.ew)
                mSortTitle.setTextColor(ResUtil.getColor(R.color.gz))
            }
            3 -> {
                view = mIconMine
                view.setImageResource(R.drawable.eu)
                mMineTitle.setTextColor(ResUtil.getColor(R.color.gz))
            }
        }

        view?.let {
            runAnimationDrawable(it)
        }
    }

    /**
     * Restores the tab's unselected image and color h1. Any other index, such as -1 on the first
     * selection, only logs.
     */
    private fun updateOldSelectedItem(tab: Int) {
        when (tab) {
            0 -> {
                mIconShelf.setImageResource(R.drawable.zg)
                mShelfTitle.setTextColor(ResUtil.getColor(R.color.h1))
            }
            1 -> {
                mIconStore.setImageResource(R.drawable.a0b)
                mStoreTitle.setTextColor(ResUtil.getColor(R.color.h1))
            }
            2 -> {
                mIconSort.setImageResource(R.drawable.zy)
                mSortTitle.setTextColor(ResUtil.getColor(R.color.h1))
            }
            3 -> {
                mIconMine.setImageResource(R.drawable.z2)
                mMineTitle.setTextColor(ResUtil.getColor(R.color.h1))

            }
            else -> {
                Log.d("BottomNavigationView", "old tab is -1 ")
            }
        }
    }

    /**
     * Maps container ids to indexes: ri to 0, rk to 1, rj to 2 and rc to 3. This does not move the
     * highlight; the listener must call setSelectedItem.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ri -> {
                mOnItemSelectedListener?.onNavigationItemSelected(0)
            }
            R.id.rk -> {
                mOnItemSelectedListener?.onNavigationItemSelected(1)
            }
            R.id.rj -> {
                mOnItemSelectedListener?.onNavigationItemSelected(2)
            }
            R.id.rc -> {
                mOnItemSelectedListener?.onNavigationItemSelected(3)
            }
        }
    }

    /**
     * Only one listener is held, and setting a new one replaces the old one.
     */
    fun setOnNavigationItemSelectedListener(listener: OnItemSelectedListener) {
        mOnItemSelectedListener = listener
    }

    /**
     * For example, a first call with 2 highlights tab 2, only logs for old -1, and stores 2 as
     * old. A later call with 0 highlights tab 0 and restores tab 2. Calling again with the current
     * tab returns early, so its animation is not toggled again.
     */
    fun setSelectedItem(tab: Int) {
        if (tab == mCurrentSelected) return
        mCurrentSelected = tab
        // Because tab differs from mCurrentSelected, and mOldSelected equals it, the new tab and
        // the old tab are never the same. Restoring the old tab therefore cannot undo the new
        // highlight.
        updateNewSelectedItem(mCurrentSelected)
        updateOldSelectedItem(mOldSelected)
        mOldSelected = mCurrentSelected
    }
}
