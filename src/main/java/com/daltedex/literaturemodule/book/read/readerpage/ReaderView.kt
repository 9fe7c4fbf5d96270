/*
 * A FrameLayout that shows one reading page. It paints the background and hands page bitmaps and
 * page-turn effects to a PageAnimation chosen by page mode, while a PageLoader created at
 * construction fills those bitmaps. Touches go from onTouchEvent to the animation, which calls
 * back through mPageAnimListener into hasPrevPage, hasNextPage and pageCancel; these move the
 * loader and notify the TouchListener. Ad, chapter-end ad and cover views are real children: the
 * draw*Page methods fetch them from the ReaderAdListener, size them and attach them by page type,
 * and dispatchDraw sends child drawing to the screen or into the page bitmap. onSizeChanged must
 * run before any drawing method acts, and setPageMode needs a known size to build an animation.
 */
package com.daltedex.literaturemodule.book.read.readerpage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.book.read.page.PageView
import com.daltedex.literaturemodule.book.read.readerpage.animation.CoverPageAnim
import com.daltedex.literaturemodule.book.read.readerpage.animation.HorizonPageAnim
import com.daltedex.literaturemodule.book.read.readerpage.animation.NonePageAnim
import com.daltedex.literaturemodule.book.read.readerpage.animation.PageAnimation
import com.daltedex.literaturemodule.book.read.readerpage.animation.ScrollPageAnim
import com.daltedex.literaturemodule.book.read.readerpage.animation.SimulationPageAnim
import com.daltedex.literaturemodule.book.read.readerpage.animation.SlidePageAnim
import com.daltedex.literaturemodule.book.read.readerpage.listener.ReaderAdListener
import com.daltedex.literaturemodule.book.read.readerpage.local.PageMode
import kotlin.math.abs

/**
 * 阅读页视图，负责翻页动画以及广告视图的绘制。
 */
class ReaderView constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Uses PageView's simple name, so this view's log lines appear under that tag.
     */
    val TAG = PageView::class.java.simpleName

    /**
     * Painted over the whole canvas in onDraw before the animation draws, and changed through
     * setBgColor.
     */
    private var mBgColor = -0x313D64 //页面的背景颜色
    private var mPageMode = PageMode.SIMULATION  //页面的翻页效果
    private var mViewWidth = 0 // 当前View的宽度
    private var mViewHeight = 0 // 当前View的高度
    /**
     * Set once onSizeChanged has run; until then drawCurPage and drawNextPage return early, and
     * the draw*Page methods return false.
     */
    private var isPrepare: Boolean = false
    private var isRunnning: Boolean = false
    /**
     * Becomes true once the current gesture passes the touch slop, and decides whether ACTION_UP
     * counts as a tap.
     */
    private var isMove: Boolean = false
    /**
     * Taken from TouchListener.onTouch on each ACTION_DOWN, or true with no listener; while false,
     * the rest of the gesture is consumed and ignored.
     */
    private var canTouch = true
    /**
     * One-shot flag set by closeAdView: the next drawAdPage call clears it and returns false
     * without showing an ad.
     */
    private var closeAd: Boolean = false
    /**
     * When false, hasPrevPage reports no page; when either side flag is false, ACTION_MOVE is
     * ignored.
     */
    private var mLeftTouch = true
    private var mRightTouch = true

    private var mPageLoader: PageLoader
    private var mPageAnim: PageAnimation? = null
    private var mTouchListener: TouchListener? = null
    // 广告回调
    private var mReaderAdListener: ReaderAdListener? = null
    // 广告view
    private var mAdView: View? = null
    private var mCoverPageView: View? = null
    private var mChapterEndAdView: View? = null
    // 中间点击区域
    private var mCenterRect: RectF? = null
    private var mStartX = 0
    private var mStartY = 0

    private var shouldDraw = false

    /**
     * Last page bitmap passed to a draw*Page method; dispatchDraw draws the child views into it so
     * they become part of the page image.
     */
    private var mBitmap: Bitmap? = null

    /**
     * Null while no animation exists, so drawCurPage and drawNextPage need setPageMode to have
     * built one first.
     */
    private val nextBitmap: Bitmap?
        get() = mPageAnim?.nextBitmap

    val bgBitmap: Bitmap?
        get() = mPageAnim?.bgBitmap

    fun getPageLoader(): PageLoader {
        return mPageLoader
    }

    /**
     * Handed to every animation, which asks it whether a neighbouring page exists before a turn
     * and tells it when a turn is cancelled.
     */
    private val mPageAnimListener = object : PageAnimation.OnPageChangeListener {
        override fun hasPrev(): Boolean {
            return hasPrevPage()
        }

        override fun hasNext(): Boolean {
            return hasNextPage()
        }

        override fun pageCancel() {
            this@ReaderView.pageCancel()
        }
    }

    interface TouchListener{
        fun center()
        fun prePage()
        fun nextPage()
        fun cancel()
        fun onTouch():Boolean
    }
    init {
        // ViewGroups skip onDraw by default, so this is needed for the background and animation to
        // be painted.
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_HARDWARE, null)
        mPageLoader = PageLoader(this)
        shouldDraw = true
    }
    /**
     * Records the size and lets the loader lay out pages for it, but builds no animation, so
     * setPageMode must be called with the size known.
     */
    override fun onSizeChanged(w:Int,h:Int,oldw:Int,oldh:Int){
        super.onSizeChanged(w,h,oldw,oldh)
        mViewWidth = w
        mViewHeight = h
        isPrepare = true
        //进行初始化
        mPageLoader.prepareDisplay(w, h)
        postInvalidate()
    }
    /**
     * Drops the cached ad and chapter-end ad so the next draw*Page call fetches fresh ones; the
     * cover view and any attached children stay.
     */
    fun refreshAdView() {
        mAdView = null
        mChapterEndAdView = null
    }

    fun setBgColor(color: Int) {
        this.mBgColor = color
    }

    /**
     * 刷新页面
     * @param drawCur    是否绘制当前页
     */
    fun drawCurPage(drawCur: Boolean) {
        if (!isPrepare) {
            return
        }
        if (!drawCur) {
            val anim = mPageAnim
            // Outside scroll mode there is nothing to reset, and the loader draws straight into
            // the animation's next bitmap.
            if (anim is ScrollPageAnim)    //滚屏模式下重置bitmap
            {
                anim.resetBitmap()
            }
        }
        mPageLoader.drawPage(nextBitmap!!, drawCur)
    }

    /**
     * 绘制下一页
     */
    fun drawNextPage() {
        if (!isPrepare) {
            return
        }
        val anim = mPageAnim
        // Horizontal animations swap their current and next bitmaps before the loader redraws the
        // next one.
        if (anim is HorizonPageAnim)    //处理横向翻页效果的动画效果
        {
            anim.changePage()
        }
        mPageLoader.drawPage(nextBitmap!!, false)
    }

    internal fun setPageMode(pageMode: PageMode) {
        mPageMode = pageMode
        // 重新设置翻页效果后重新加载
        if(mViewWidth == 0 || mViewHeight == 0) return
        //初始化翻页样式
        mPageAnim = when (mPageMode) {
            PageMode.SIMULATION -> SimulationPageAnim(
                mViewWidth,
                mViewHeight,
                this,
                mPageAnimListener
            )
            PageMode.COVER -> CoverPageAnim(mViewWidth, mViewHeight, this, mPageAnimListener)
            PageMode.SLIDE -> SlidePageAnim(mViewWidth, mViewHeight, this, mPageAnimListener)
            PageMode.NONE -> NonePageAnim(mViewWidth, mViewHeight, this, mPageAnimListener)
            PageMode.SCROLL -> ScrollPageAnim(
                mViewWidth,
                mViewHeight,
                0,
                mPageLoader.marginHeight,
                this,
                mPageAnimListener
            )
        }
        // Only horizontal animations report an aborted turn, and that redraws the page with
        // drawCurPage(false).
        if (mPageAnim is HorizonPageAnim) {
            (mPageAnim as HorizonPageAnim).setScrollAnimListener(object : HorizonPageAnim.ScrollAnimListener {
                override fun onScrollAnimEnd() {

                }

                override fun onAnimAbort() {
                    drawCurPage(false)
                }

                override fun onCancelAnimEnd() {

                }
            })
        }
        drawCurPage(false)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        // ACTION_DOWN still gets through so canTouch can be re-evaluated for the next gesture.
        if (!canTouch && (event.action != MotionEvent.ACTION_DOWN)) {
            return true
        }

        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = x
                mStartY = y
                isMove = false
                canTouch = mTouchListener?.onTouch() ?: true

                mPageAnim?.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                //判断是否大于最小滑动值。
                if (!mLeftTouch || !mRightTouch) {
                    return true
                }
                val slop = ViewConfiguration.get(context).scaledTouchSlop
                if (!isMove) {
                    // Either axis past the slop starts a move; e.g. slop 16 px, down at x 100 and
                    // now at x 120 gives 20 > 16, so the animation gets this and later moves.
                    isMove = (abs(mStartX - event.x) > slop && mLeftTouch && mRightTouch || abs(mStartY - event.y) > slop)
                }
                if (isMove) {
                    mPageAnim?.onTouchEvent(event)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!isMove) {
                    //设置中间区域范围
                    if (mCenterRect == null) {
                        mCenterRect = RectF(
                                DimenUtil.dp2px(120f).toFloat(),
                                DimenUtil.dp2px(150f).toFloat(),
                                mViewWidth.toFloat() - DimenUtil.dp2px(120f),
                                (mViewHeight * 3 / 4).toFloat()
                        )
                    }

                    //点击在中间区域内
                    if (mCenterRect?.contains(x.toFloat(), y.toFloat()) ?: false) {
                        mTouchListener?.center()
                    return true
                    }
                }
                if (mLeftTouch || mRightTouch) {
                    mPageAnim?.onTouchEvent(event)
                }
            }
        }
        return true
    }

    /**
     * Runs during each draw pass, letting the animation advance its scroll position.
     */
    override fun computeScroll() {
        //进行滑动
        mPageAnim?.scrollAnim()
        super.computeScroll()
    }

    /**
     * Child views are drawn only for ad, chapter-end ad and cover pages; with a null current page
     * or page type, nothing is drawn, and for other types children stay invisible.
     */
    override fun dispatchDraw(canvas: Canvas) {
        try {

            var mNextCanvas = Canvas()
            if (mBitmap != null) {
                mNextCanvas = Canvas(mBitmap!!)
            }
            when (mPageLoader.mCurPage?.pageType?: return) {
                "ad", "end_ad" -> {
                    // 处理广告层次
                    if (mPageAnim?.isRunning == true) {}
                    // While a turn runs, ad children go only into the page bitmap, so they move
                    // with the page image; at rest they go to both screen and bitmap.
                    isRunnning = mPageAnim!!.isRunning
                    if (isRunnning) {
                        super.dispatchDraw(mNextCanvas)
                        return
                    }
                    // 先绘制背景到画布上
                    super.dispatchDraw(canvas)
                    // 再绘制广告
                    super.dispatchDraw(mNextCanvas)
                }
                "cover" ->super.dispatchDraw(mNextCanvas)
                else -> {
                }
            }
        } catch (e: Exception) {
            // Any drawing exception is printed, and the frame is left without children.
            e.printStackTrace()
        }

    }

    /**
     * Runs before dispatchDraw, so attached children paint on top of the page.
     */
    override fun onDraw(canvas: Canvas) {
        // 绘制背景
        canvas.drawColor(mBgColor)
        mPageAnim?.draw(canvas)
    }

    /**
     * Called by the animation when a turn is cancelled: the loader returns to the previous page,
     * then that page's ad view is attached, or all children are removed for "line" pages.
     */
    private fun pageCancel() {
        mTouchListener?.cancel()
        mPageLoader.pageCancel()
        val curPage = mPageLoader.mCurPage
        if (curPage != null && curPage.pageType != "line") {
            addAdLayout()
        } else {
            cleanAdView()
        }
    }

    private fun hasPrevPage(): Boolean {
        if (!mLeftTouch) {
            return false
        }
        // The listener hears of the attempt before the loader reports whether a page exists.
        mTouchListener?.prePage()
        shouldDraw = true
        return mPageLoader.prev()
    }

    private fun hasNextPage(): Boolean {
        if (!mRightTouch) {
            return false
        }
        mTouchListener?.nextPage()
        shouldDraw = true
        return mPageLoader.next()
    }

    /**
     * Removes every child, not only ad views.
     */
    fun cleanAdView() {
        removeAllViews()
    }

    private fun addAdLayout() {
        // 需要判断当前页类型，加载对应的ad
        when (mPageLoader.mCurPage?.pageType) {
            "ad" -> { // 正文中的ad
                if (mAdView != null) {
                    removeParent(mAdView)
                    addView(mAdView)
                }
            }
            "cover" -> { // 封面ad
                if (mCoverPageView != null) {
                    removeParent(mCoverPageView)
                    addView(mCoverPageView)
                }
            }
            "end_ad" -> { // 章节ad
                if (mChapterEndAdView != null) {
                    removeParent(mChapterEndAdView)
                    addView(mChapterEndAdView)
                }
            }
        }

    }
    /**
     * A View can have only one parent, so it is detached before addView; failures are printed.
     */
    private fun removeParent(view: View?) {
        try {
            if (view != null && view.parent != null) {
                val parent = view.parent
                (parent as ViewGroup).removeView(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 绘制正文中的广告页
     */
    fun drawAdPage(pageBitmap: Bitmap?, marginTop: Int): Boolean {
        if (!isPrepare) {
            return false
        }
        if (mReaderAdListener == null) {
            return false
        }
        if (closeAd) {
            closeAd = false
            return false
        }
        mBitmap = pageBitmap

        // A page already marked with a cached view is re-attached after 300 ms without asking for
        // a new ad.
        if (mPageLoader.mCurPage?.hasDrawAd == true && mAdView != null) {
            Handler().postDelayed({
                addAdLayout()
                Log.d(TAG, "addAdLayout1")
            }, 300)
            return true
        }
        // onRequestAd is called whether a view was returned or not; with none, the page shows no
        // ad.
        mAdView = mReaderAdListener?.getAdView()

        if (mAdView == null) {
            mReaderAdListener?.onRequestAd()
            return false
        } else {
            mReaderAdListener?.onRequestAd()
        }

        val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (width - 2 * DimenUtil.dp2px(16f)) * 249 / 328)
        layoutParams.topMargin = marginTop
        layoutParams.leftMargin = DimenUtil.dp2px(16f)
        layoutParams.rightMargin = DimenUtil.dp2px(16f)
        mAdView?.layoutParams = layoutParams
        // Attaching is deferred 300 ms on the looper of the calling thread.
        Handler().postDelayed({
            addAdLayout()
            Log.d(TAG, "addAdLayout2")
        }, 300)
        // Marks the page so later calls only re-attach the cached view.
        mPageLoader.mCurPage?.hasDrawAd = true
        Log.d(TAG, "drawAdPage")
        return true
    }

    /**
     * Same flow as drawAdPage with a fixed 196dp height raised 90dp above marginTop; it ignores
     * the closeAd flag.
     */
    fun drawEndAdPage(pageBitmap: Bitmap?, marginTop: Int): Boolean {
        if (!isPrepare) {
            return false
        }
        if (mReaderAdListener == null) {
            return false
        }
        mBitmap = pageBitmap


        if (mPageLoader.mCurPage?.hasDrawAd == true && mChapterEndAdView != null) {
            Handler().postDelayed({
                addAdLayout()
                Log.d(TAG, "addAdLayout1")
            }, 300)
            return true
        }
        mChapterEndAdView = mReaderAdListener?.getChapterEndAdView()

        if (mChapterEndAdView == null) {
            mReaderAdListener?.onRequestChapterEndAd()
            return false
        } else {
            mReaderAdListener?.onRequestChapterEndAd()
        }
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(196f))
        layoutParams.topMargin = marginTop - DimenUtil.dp2px(90f)
        layoutParams.leftMargin = DimenUtil.dp2px(16f)
        layoutParams.rightMargin = DimenUtil.dp2px(16f)
        mChapterEndAdView?.layoutParams = layoutParams
        Handler().postDelayed({
            addAdLayout()
            Log.d(TAG, "addAdLayout2")
        }, 300)
        mPageLoader.mCurPage?.hasDrawAd = true
        Log.d(TAG, "drawEndAdPage")
        return true
    }

    /**
     * Attaches at once, full size and centered, and requests no new view from the listener.
     */
    fun drawCoverPage(pageBitmap: Bitmap?): Boolean {
        if (!isPrepare) {
            return false
        }
        if (mReaderAdListener == null) {
            return false
        }
        mBitmap = pageBitmap


        if (mPageLoader.mCurPage?.hasDrawAd == true && mCoverPageView != null) {
            addAdLayout()
            return true
        }
        mCoverPageView = mReaderAdListener?.getCoverPageView()

        if (mCoverPageView == null) {
            return false
        }
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        mCoverPageView?.layoutParams = layoutParams
        addAdLayout()
        mPageLoader.mCurPage?.hasDrawAd = true
        return true
    }

    /**
     * False when no animation has been built.
     */
    fun isRunning(): Boolean {
        return mPageAnim?.isRunning ?: false
    }

    fun abortAnimation() {
        mPageAnim?.abortAnim()
    }

    /**
     * Close ad view
     */
    fun closeAdView() {
        // The flag only affects the next drawAdPage call; cleanAdView removes the views now.
        closeAd = true
        cleanAdView()
    }


    fun setLeftTouchEnabled(enabled: Boolean) {
        mLeftTouch = enabled
    }

    fun setRightTouchEnabled(enabled: Boolean) {
        mRightTouch = enabled
    }

    fun getAdView(): View? {
        return mAdView
    }

    /**
     * Replaces the cached ad, which is shown only when addAdLayout next runs for an "ad" page.
     */
    fun setAdView(adView: View) {
        this.mAdView = adView
    }

    fun setReaderAdListener(readerAdListener: ReaderAdListener){
        mReaderAdListener = readerAdListener
    }
    fun setTouchListener(callback:TouchListener){
        mTouchListener = callback
    }
}
