package com.daltedex.literaturemodule.book.read.page

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.book.read.util.ReadPageManager
import com.daltedex.literaturemodule.data.db.entity.Book

/**
 * The older reader's page: draws one page of the open chapter (title on the first page, then the
 * body lines) in the area set by setScreenSize, and turns pages and chapters on next and pre.
 * Pagination is done by the StringAdapter; mPageLoader keeps the pages of the open chapter.
 */
class PageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    /**
     * drawContentFinish gets the 1-based page and the y below the last line; the turn callbacks
     * get the 1-based page they turned to.
     */
    interface PageListener {
        fun drawContentFinish(chapterPos: Int, name: String?, currentPage: Int, totalPage: Int, progress: Float)

        fun turnNext(chapterPos: Int, name: String?, currentPage: Int, totalPage: Int)

        fun turnPre(chapterPos: Int, name: String?, currentPage: Int, totalPage: Int)
    }

    /**
     * The pages of the open chapter and the page on screen.
     */
    class ChapterPages {
        var mChapterPos = 0
        var mTitle = ""
        var mPages: List<TxtPage> = emptyList()
        var mCurPage: TxtPage? = null
    }

    val mPageLoader = ChapterPages()

    private var mAdapter: StringAdapter? = null
    private var mPageChangeListener: OnPageChangeListener? = null
    private val mPageListeners = mutableListOf<PageListener>()
    private var mBook: Book? = null

    private val mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val mTitlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { isFakeBoldText = true }

    private var mScreenWidth = 0
    private var mScreenHeight = 0
    private val mMarginWidth = DimenUtil.dp2px(16f)
    private val mMarginHeight = DimenUtil.dp2px(8f)
    private var mTextInterval = 0
    private var mTextPara = 0
    private var mTitleInterval = 0

    private var mStatus = STATUS_LOADING
    // A chapter asked for before the size was known.
    private var mPendingSection = 0
    private var mAdTop = 0

    init {
        setTextSize(DimenUtil.sp2px(18f))
    }

    fun addPageListener(listener: PageListener) {
        if (!mPageListeners.contains(listener)) {
            mPageListeners.add(listener)
        }
    }

    fun setAdapter(adapter: StringAdapter) {
        mAdapter = adapter
    }

    fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        mPageChangeListener = listener
    }

    fun setBook(book: Book) {
        mBook = book
        invalidate()
    }

    /**
     * Top of the space left for an ad under the text of the page on screen; 0 when there is none.
     */
    fun getAdTop(): Int {
        return mAdTop
    }

    fun setTextSize(px: Int) {
        mTextPaint.textSize = px.toFloat()
        mTitlePaint.textSize = px * 1.3f
        mTextInterval = px / 2
        mTextPara = px
        mTitleInterval = (px * 1.3f / 2).toInt()
        repaginate()
    }

    fun setTextColor(color: Int) {
        mTextPaint.color = color
        mTitlePaint.color = color
        invalidate()
    }

    fun onChangeTheme(theme: ReadTheme) {
        mTextPaint.color = theme.mTextColor
        mTitlePaint.color = theme.mTextColor
        setTextSize(theme.mTextSizePx)
    }

    fun setScreenSize(w: Int, h: Int) {
        mScreenWidth = w
        mScreenHeight = h
        if (mPendingSection > 0 && isSizeKnown()) {
            val section = mPendingSection
            mPendingSection = 0
            openSection(section)
        } else {
            repaginate()
        }
    }

    fun showLoadingView() {
        mStatus = STATUS_LOADING
        invalidate()
    }

    fun showEmptyView() {
        mStatus = STATUS_EMPTY
        invalidate()
    }

    fun isPageReady(): Boolean {
        return mStatus == STATUS_FINISH && mPageLoader.mCurPage != null
    }

    /**
     * Opens a chapter at the page holding the saved byte offset (ReadPageManager), else at its
     * first page. Returns the page index opened.
     */
    fun openSection(index: Int): Int {
        if (!isSizeKnown()) {
            mPendingSection = index
            return 0
        }
        val pages = paginate(index)
        if (pages.isEmpty()) {
            mStatus = STATUS_EMPTY
            invalidate()
            return 0
        }
        val offset = ReadPageManager.getOpenPageByteLength()
        var pageIndex = 0
        if (offset > 0) {
            pages.indexOfFirst { offset in it.byteLengthFromStart until it.byteLengthFromStart + it.byteLength }
                .takeIf { it >= 0 }?.let { pageIndex = it }
        }
        setChapter(index, pages, pageIndex)
        return pageIndex
    }

    /**
     * The next page, or the first page of the next chapter. False at the end of the book.
     */
    fun next(): Boolean {
        val adapter = mAdapter ?: return false
        val cur = mPageLoader.mCurPage ?: return false
        if (cur.position + 1 < mPageLoader.mPages.size) {
            showPage(cur.position + 1)
        } else {
            if (!adapter.hasNextSection(mPageLoader.mChapterPos)) return false
            val pages = paginate(mPageLoader.mChapterPos + 1)
            if (pages.isEmpty()) return false
            setChapter(mPageLoader.mChapterPos + 1, pages, 0)
        }
        for (listener in mPageListeners.toList()) {
            listener.turnNext(mPageLoader.mChapterPos, mPageLoader.mTitle, currentPage(), mPageLoader.mPages.size)
        }
        return true
    }

    /**
     * The previous page, or the last page of the previous chapter. False at the start of the book.
     */
    fun pre(): Boolean {
        val adapter = mAdapter ?: return false
        val cur = mPageLoader.mCurPage ?: return false
        if (cur.position > 0) {
            showPage(cur.position - 1)
        } else {
            if (!adapter.hasPreviousSection(mPageLoader.mChapterPos)) return false
            val pages = paginate(mPageLoader.mChapterPos - 1)
            if (pages.isEmpty()) return false
            setChapter(mPageLoader.mChapterPos - 1, pages, pages.size - 1)
        }
        for (listener in mPageListeners.toList()) {
            listener.turnPre(mPageLoader.mChapterPos, mPageLoader.mTitle, currentPage(), mPageLoader.mPages.size)
        }
        return true
    }

    private fun currentPage(): Int = (mPageLoader.mCurPage?.position ?: 0) + 1

    private fun isSizeKnown(): Boolean = mScreenWidth > 0 && mScreenHeight > 0

    private fun setChapter(pos: Int, pages: List<TxtPage>, pageIndex: Int) {
        val chapterChanged = pos != mPageLoader.mChapterPos
        mPageLoader.mChapterPos = pos
        mPageLoader.mTitle = mAdapter?.getSectionName(pos) ?: ""
        mPageLoader.mPages = pages
        mStatus = STATUS_FINISH
        if (chapterChanged) {
            mPageChangeListener?.onChapterChange(pos.toLong())
        }
        mPageChangeListener?.onPageCountChange(pages.size)
        showPage(pageIndex)
    }

    private fun showPage(index: Int) {
        mPageLoader.mCurPage = mPageLoader.mPages[index]
        mPageChangeListener?.onPageChange(index)
        invalidate()
    }

    private fun property(title: String): PageProperty {
        return PageProperty(
            mTextPaint, mScreenHeight,
            mScreenWidth - mMarginWidth * 2, mScreenHeight - mMarginHeight * 2, mMarginHeight,
            mTextInterval, mTextPara, mTitlePaint, mTitleInterval, title, true
        )
    }

    private fun paginate(pos: Int): List<TxtPage> {
        val adapter = mAdapter ?: return emptyList()
        if (adapter.getChapter(pos) == null) return emptyList()
        val property = property(adapter.getSectionName(pos))
        val count = adapter.getPageCount(pos, property)
        val pages = mutableListOf<TxtPage>()
        var offset = 1
        for (i in 0 until count) {
            val lines = adapter.getPageLines(pos, i, property)
            pages.add(TxtPage(i, lines.contentList, lines.byteLength, offset, pos))
            offset += lines.byteLength
        }
        return pages
    }

    /**
     * After a size or text size change: the open chapter again, at the page holding the text the
     * page on screen started with.
     */
    private fun repaginate() {
        val cur = mPageLoader.mCurPage
        if (cur == null || !isSizeKnown()) {
            invalidate()
            return
        }
        val pages = paginate(mPageLoader.mChapterPos)
        if (pages.isEmpty()) return
        val offset = cur.byteLengthFromStart
        val index = pages.indexOfLast { it.byteLengthFromStart <= offset }.coerceAtLeast(0)
        mPageLoader.mPages = pages
        mPageChangeListener?.onPageCountChange(pages.size)
        showPage(index)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mAdTop = 0
        val page = mPageLoader.mCurPage
        if (mStatus != STATUS_FINISH || page == null) {
            val tip = if (mStatus == STATUS_EMPTY) "文章内容为空" else "正在拼命加载中..."
            val book = mBook?.bookTitle
            val centerY = height / 2f
            if (book != null) {
                canvas.drawText(book, (width - mTitlePaint.measureText(book)) / 2, centerY - mTitlePaint.textSize * 1.5f, mTitlePaint)
            }
            canvas.drawText(tip, (width - mTextPaint.measureText(tip)) / 2, centerY, mTextPaint)
            return
        }
        val visibleWidth = mScreenWidth - mMarginWidth * 2
        val textSize = mTextPaint.textSize.toInt()
        var y = mMarginHeight - mTextPaint.fontMetrics.top
        if (page.position == 0) {
            // Spaced as StringAdapter reserves it: title paragraph space, title lines, paragraph
            // space again plus one text size.
            val titlePara = mTitleInterval * 2 + 1
            var title = mPageLoader.mTitle
            val titleLines = if (mTitlePaint.measureText(title) > visibleWidth) 2 else 1
            y += titlePara
            for (i in 0 until titleLines) {
                val count = mTitlePaint.breakText(title, true, visibleWidth.toFloat(), null).coerceAtLeast(if (title.isEmpty()) 0 else 1)
                val line = title.substring(0, count)
                canvas.drawText(line, (mScreenWidth - mTitlePaint.measureText(line)) / 2, y, mTitlePaint)
                title = title.substring(count)
                y += if (i == titleLines - 1) (titlePara + textSize).toFloat() else (mTitleInterval + mTitlePaint.textSize.toInt()).toFloat()
            }
        }
        for (line in page.lines) {
            canvas.drawText(line.trimEnd('\n'), mMarginWidth.toFloat(), y, mTextPaint)
            y += if (line.endsWith("\n")) mTextPara + textSize else mTextInterval + textSize
        }
        // The text ends one advance above y.
        val bottom = y - textSize + mTextPaint.fontMetrics.bottom
        // Every third page may show an ad in the space left under its text.
        val adHeight = mScreenWidth * 249f / 328
        if (page.position % 3 == 2 && mScreenHeight - mMarginHeight - bottom >= adHeight) {
            mAdTop = bottom.toInt()
        }
        for (listener in mPageListeners.toList()) {
            listener.drawContentFinish(mPageLoader.mChapterPos, mPageLoader.mTitle, page.position + 1, mPageLoader.mPages.size, bottom)
        }
    }

    companion object {
        private const val STATUS_LOADING = 1
        private const val STATUS_FINISH = 2
        private const val STATUS_EMPTY = 3
    }
}
