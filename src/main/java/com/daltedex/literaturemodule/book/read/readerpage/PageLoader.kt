/*
 * Splits chapter text into pages and draws the current page onto bitmaps owned by the reader view:
 * header title, footer, page counter, status tips and optional ad slots. The adapter paginates
 * each chapter from a PageProperty snapshot of the current paints and sizes. openChapter builds
 * mCurPageList; next and prev move within it or load a neighbouring chapter through
 * parseNextChapter and parsePrevChapter, which keep the chapter left behind in a weak or strong
 * cache. pageCancel undoes a turn using the saved page, the two chapter positions and the turn
 * direction. setAdapter must come before openChapter, and prepareDisplay before layout or drawing,
 * since both fill lateinit or zero-valued state.
 */
package com.daltedex.literaturemodule.book.read.readerpage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.text.TextPaint

import com.daltedex.library.utils.DimenUtil
import com.daltedex.library.utils.FontUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.page.OnPageChangeListener
import com.daltedex.literaturemodule.book.read.page.PageProperty
import com.daltedex.literaturemodule.book.read.page.StringAdapter
import com.daltedex.literaturemodule.book.read.page.TxtPage
import com.daltedex.literaturemodule.book.read.readerpage.component.FooterComponent
import com.daltedex.literaturemodule.book.read.readerpage.component.HeaderComponent
import com.daltedex.literaturemodule.book.read.readerpage.local.PageMode
import com.daltedex.literaturemodule.book.read.readerpage.local.PageStyle
import com.daltedex.literaturemodule.book.read.readerpage.local.PageText
import com.daltedex.literaturemodule.book.read.readerpage.local.ReadSettingManager
import com.daltedex.literaturemodule.book.read.util.ReadPageManager
import com.daltedex.literaturemodule.commercial.helper.CommercialAD
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil
import com.daltedex.literaturemodule.commercial.util.RewardIntervalUtil
import com.daltedex.literaturemodule.data.db.entity.Chapter
import com.daltedex.literaturemodule.user.account.UserManager

import java.lang.ref.WeakReference

class PageLoader(readerView: ReaderView) {

    /**
     * Page states. drawContent shows a centred tip for each one except STATUS_FINISH, and
     * canTurnPage blocks turns during STATUS_PARING and STATUS_PARSE_ERROR.
     */
    val STATUS_LOADING = 1
    val STATUS_FINISH = 2
    val STATUS_ERROR = 3
    val STATUS_EMPTY = 4
    val STATUS_PARING = 5
    val STATUS_PARSE_ERROR = 6
    val STATUS_CATEGORY_EMPTY = 7

    //章节内容适配器
    private lateinit var mAdapter: StringAdapter
    /**
     * Taken from the reader view in init, before the components, bitmaps and colours that need it
     * are created.
     */
    private lateinit var mContext: Context
    private val mReaderView: ReaderView = readerView
    /**
     * The first openChapter sets this. setTextSize does nothing while it is false, and updateTime
     * and updateBattery skip their redraws.
     */
    var isBookOpen = false
    /**
     * Set at the end of openChapter and never cleared here, so canTurnPage refuses every turn
     * until a chapter has been opened.
     */
    private var isChapterListPrepare = false
    /**
     * Each openChapter appends the adapter's chapter when it is non-null, so reopening adds it
     * again. drawBackground draws the header tip only when this list is non-empty.
     */
    private val mChapterList = mutableListOf<Chapter>()

    //绘制
    private var mDisplayWidth = 0
    private var mDisplayHeight = 0
    private var mMarginHeight = 0
    val marginHeight: Int
        get() = mMarginHeight
    private var mMarginWidth = 0
    /**
     * Display size minus both margins, set in prepareDisplay. Pagination reads it through
     * pageProperty, so it stays 0 until prepareDisplay has run.
     */
    private var mVisibleWidth = 0
    private var mVisibleHeight = 0
    // 行间距
    private var mTextInterval = 0
    // 标题的间隔
    private var mTitleInterval = 0
    // 段落间距
    private var mTextPara = 0
    /**
     * setUpTextParams makes this equal to the title size. drawContent adds it once, as a gap above
     * the first title line.
     */
    private var mTitlePara = 0
    private var mTextSize = 0
    private var mTitleSize = 0

    /**
     * Top y of the inline or chapter-end ad slot drawn last, handed to the reader view's ad
     * drawing calls.
     */
    private var mAdTop = 0

    /**
     * Margins in dp. initData converts them to pixels, so the page edges scale with screen
     * density.
     */
    private val DEFAULT_MARGIN_HEIGHT = 32
    private val DEFAULT_MARGIN_WIDTH = 16
    private val DEFAULT_TIP_SIZE = 12

    //标题文字比正文大4sp
    private val EXTRA_TITLE_SIZE = 4

    /**
     * Letter spacing in ems, applied in initPaint only on Lollipop and later.
     */
    private val WORD_SPACE = 0.05f

    //bitmap
    private lateinit var mBgBitmap : Bitmap
    private lateinit var mBgTimeBitmap : Bitmap
    //rectf
    private lateinit var mBgRect : RectF
    private lateinit var timeRect : RectF

    //章节标题
    var chapterTitle = ""
    private var mTextTypeFace: Typeface? = null

    //文字颜色
    private var mTextColor = 0
    //背景颜色
    private var mBgColor = 0
    //底层背景
    private var mBgRes = R.drawable.bg_read_style_default
    /**
     * Starts equal to the default background. setPageStyle replaces both resources from the chosen
     * style.
     */
    private var mBgTime = mBgRes

    //提示文字画笔
    private val mTipPaint = Paint()
    //背景画笔
    private val mBgPaint = Paint()
    //正文画笔
    private val mTextPaint = TextPaint()
    // 当前页的状态
    protected var mStatus = STATUS_LOADING
    //是否从封面开始
    var isCover = false
    //是否正在向后翻阅
    var isGoNextPage = false

    /**
     * Font name passed to FontUtil.findFont in initPaint. The result is used for both the tip
     * paint and the text paint.
     */
    private val mDefaultTextFont = "SourceHanSerifCN-Regular.otf"

    /**
     * Chapter whose pages are held in mCurPageList.
     */
    var mCurChapterPos = 0
    /**
     * Chapter shown before the last chapter switch. pageCancel compares it with mCurChapterPos to
     * tell which way the last turn crossed a chapter boundary.
     */
    private var mLastChapterPos = 0
    /**
     * pageCancel and cancelNextChapter read this. cancelPreChapter stores the list it leaves here.
     */
    private var mPrePageList: MutableList<TxtPage>? = null
    lateinit var mCurPageList: MutableList<TxtPage>
    /**
     * Strong cache of the chapter after the current one. parsePrevChapter fills it with the list
     * it leaves, and parseNextChapter consumes and clears it instead of paginating again.
     */
    private var mNextPageList: MutableList<TxtPage>? = null

    /**
     * Weak reference to a copy of the chapter that parseNextChapter left. If the collector has
     * reclaimed it, parsePrevChapter paginates the chapter again.
     */
    private var mWeakPrePageList: WeakReference<MutableList<TxtPage>>? = null

    /**
     * First assigned in openChapter. drawContent, drawBackground and the listener notifications
     * read it once the status is STATUS_FINISH.
     */
    lateinit var mCurPage: TxtPage
    /**
     * Page shown before the most recent next or prev call. The final branch of pageCancel restores
     * it.
     */
    private var mCancelPage: TxtPage? = null

    //页码监听器
    private val mPageListeners: MutableList<PageListener> = mutableListOf()
    //页面变换监听器
    private var mPageChangeListener: OnPageChangeListener? = null

    //阅读页面配置
    private lateinit var mPageMode : PageMode
    private lateinit var mPageStyle : PageStyle

    private lateinit var mSettingManager: ReadSettingManager

    /**
     * Order matters here. The components must exist before initData, because setPageStyle inside
     * initData styles the header and footer. initPaint then reads the colour and text size that
     * initData set.
     */
    init {
        mContext = readerView.getContext()
        initComponent()
        initData()
        initPaint()
        initReaderView()
    }


    /**
     * 功能：排版
     */
    private val pageProperty: PageProperty
        get() = PageProperty(
            //全局画笔
            mTextPaint, mDisplayHeight,
            mVisibleWidth, mVisibleHeight, mMarginHeight,
            mTextInterval, mTextPara, headerComponent.getTitlePaint(),
            mTitleInterval,chapterTitle,true)

    //header组件
    private lateinit var headerComponent : HeaderComponent
    //footer组件
    private lateinit var footerComponent: FooterComponent

    /**
     * 初始化相关组件
     */
    private fun initComponent(){
        headerComponent = HeaderComponent(mContext)
        footerComponent = FooterComponent(mContext)
    }

    /**
     * 从缓存中得到页面
     * 1.边界处理
     * 2.返回对应页面
     */
    private fun getCurPage(pageIndex: Int): TxtPage {
        // Clamps the index into range: -3 gives 0, and 9 in a 5-page list gives 4. An empty list
        // would still throw, so openChapter always adds at least one page.
        var pages = pageIndex
        pages = if (pages < 0) 0 else pages
        if (pages >= mCurPageList.size) {
            pages = mCurPageList.size - 1
        }
        return mCurPageList[pages]
    }

    /**
     * 获取当前章节的最后一页
     * @return TxtPage
     */
    private val prevLastPage: TxtPage
        get() {
            // Last element of the current list. prev and pageCancel use it to land on the final
            // page of the previous chapter.
            val pos = mCurPageList.size - 1
            return mCurPageList[pos]
        }

    /**
     * 绘制背景和内容
     * @param bitmap
     * @param isTimeRefresh 判断是否是仅刷新时间
     */
    internal fun drawPage(bitmap: Bitmap, isTimeRefresh: Boolean) {
        // The background goes onto the reader view's bgBitmap and the content onto the given
        // bitmap. A time-only refresh repaints just the background layer.
        drawBackground(mReaderView.bgBitmap!!, isTimeRefresh)
        if (!isTimeRefresh) {
            drawContent(bitmap)
        }

        mReaderView.invalidate()
    }

    /**
     * 绘制背景，包括页数和标题
     *
     * @param bitmap
     * @param isTimeRefresh
     */
    private fun drawBackground(bitmap: Bitmap, isTimeRefresh: Boolean) {
        val canvas = Canvas(bitmap)
        // Gap above the header tip and below the footer counter.
        val tipMarginHeight = DimenUtil.dp2px(6.0F)

        if(!isTimeRefresh){
            // Stretches the style bitmap over the whole display rectangle from prepareDisplay.
            canvas.drawBitmap(mBgBitmap,null,mBgRect,null)
            if (!mChapterList.isEmpty()) {
                val baseLine = tipMarginHeight.toFloat() - mTipPaint.fontMetrics.top
                // Until the chapter is laid out, the header shows the adapter chapter's title, and
                // only after a book has opened. Once the status is STATUS_FINISH it shows
                // chapterTitle.
                if (mStatus != STATUS_FINISH) {
                    if (isBookOpen) canvas.drawText(mChapterList[mCurChapterPos].title, mMarginWidth.toFloat(), baseLine, mTipPaint)
                } else {
                    canvas.drawText(chapterTitle, mMarginWidth.toFloat(), baseLine, mTipPaint)
                }

                //绘制章节内页码
                val row  = 5 //为了页码多往下一点
                // The counter baseline sits 5px plus the tip margin above the bottom edge. At a
                // height of 1920 with an 18px margin it is 1897.
                val bottom = mDisplayHeight - row
                val footY = bottom - tipMarginHeight
                val headY = footY.toFloat()
                if (mStatus == STATUS_FINISH) {
                    // position starts at 0, so the first page of 12 reads 1/12.
                    canvas.drawText("${mCurPage.position + 1}/${mCurPageList.size}",mMarginWidth.toFloat(),headY,mTipPaint )
                }
            }
        }else{
            // A time refresh repaints only timeRect, the lower-right strip, with the style's time
            // background, and then redraws the footer over it.
            canvas.drawBitmap(mBgTimeBitmap,null,timeRect,null)
        }
        footerComponent.draw(canvas)
    }

    /**
     * 绘制内容区
     */
    private fun drawContent(bitmap: Bitmap) {
        val canvas = Canvas(bitmap)
        //绘制文字
        if (mPageMode == PageMode.SCROLL) {//滚动模式
            // Only scroll mode fills the content bitmap with the background colour before drawing.
            canvas.drawColor(mBgColor)
        }
        if (mStatus != STATUS_FINISH) {//错误等提示的绘制
            val tip = when (mStatus) {
                STATUS_LOADING -> "正在拼命加载中..."
                STATUS_ERROR -> "加载失败(点击边缘重试)"
                STATUS_EMPTY -> "文章内容为空"
                STATUS_PARING -> "正在排版请等待..."
                STATUS_PARSE_ERROR -> "文件解析错误"
                STATUS_CATEGORY_EMPTY -> "目录列表为空"
                else -> ""
            }
            val fontMetrics = mTextPaint.fontMetrics
            // fontMetrics.top is negative, so this height is negative and pivotY lands below the
            // centre. With top -40, bottom 10 and a height of 1000, pivotY is 525.
            val textHeight = fontMetrics.top - fontMetrics.bottom
            val textWidth = mTextPaint.measureText(tip)
            /**
             * 文字居中
             */
            val pivotX = (mDisplayWidth - textWidth) / 2
            val pivotY = (mDisplayHeight - textHeight) / 2
            canvas.drawText(tip, pivotX, pivotY, mTextPaint)
        } else {

            // Starting baseline: the top margin plus the depth of the ascent. Scroll mode leaves
            // out the margin. With a margin of 96 and top -40, y starts at 136.
            var y: Float = if (mPageMode == PageMode.SCROLL) {
                -mTextPaint.fontMetrics.top
            }else{
                mMarginHeight - mTextPaint.fontMetrics.top
            }

            // 自定义页面单独绘制
            if (mCurPage.isCustomView) {
                // Custom pages skip text layout. Only the "cover" type draws anything, and the
                // return means drawContentFinish listeners are not called for these pages.
                when (mCurPage.pageType) {
                    "cover" -> {
                        // 封面页
                        mReaderView.drawCoverPage(bitmap)
                    }
                }
                return
            }

            // Runs on every finished text page before any drawAdPage or drawEndAdPage call below.
            mReaderView.cleanAdView()

            // Line advance is the text size plus the spacing. A line ending in "\n" closes a
            // paragraph and advances by paraHeight instead. With size 48, interval 20 and
            // paragraph 30, that gives 68 and 78.
            val textHeight = mTextInterval + mTextPaint.textSize.toInt()
            val paraHeight = mTextPara + mTextPaint.textSize.toInt()

            val titleHeight = mTitleInterval + headerComponent.getTitlePaint().textSize.toInt()
            // The step after the last title line uses the body text size plus mTitlePara,
            // separating the title from the body.
            val titleParaHeight = mTitlePara + mTextPaint.textSize.toInt()

            var str = chapterTitle

            // titleLines is non-zero only on the chapter's first page. The title is broken at the
            // visible width with the title paint, and each piece is centred.
            for (j in 0 until mCurPage.titleLines) {
                if (j == 0) y += mTitlePara
                // breakText returns how many characters fit. A 30-character title where 18 fit
                // draws 18 now and leaves 12 for the next line.
                val breakCnt = headerComponent.getTitlePaint().breakText(str, true, mVisibleWidth.toFloat(), null)
                // 打印一行
                val drawStr = str.substring(0, breakCnt)
                val pivotX = (mDisplayWidth - headerComponent.getTitlePaint().measureText(drawStr)) / 2
                headerComponent.setX(pivotX)
                headerComponent.setY(y)
                headerComponent.setChapterTitle(drawStr)
                headerComponent.draw(canvas)

                // 裁剪
                str = str.substring(breakCnt)
                // The last title line steps by titleParaHeight. The other title lines step by
                // titleHeight.
                y += if (j == mCurPage.titleLines - 1) {
                    titleParaHeight.toFloat()
                } else {
                    titleHeight.toFloat()
                }
            }
            // Ad eligibility is worked out once per page, before the line loop.
            val needInsertAd = needInsertAd()
            val isThisChapterNoAd = AdIntervalUtil.isThisChapterNoAd(mCurChapterPos, "top ad")
            val hasNoAd = UserManager.hasNoAd()
            // Multiplication runs first. A width of 984 gives 747 and 1000 gives 759.
            val adTitleHeight = mVisibleWidth * 249 / 328
            val size = mCurPage.lines.size
            // Keeps inline ads to at most one per page.
            var closeAdInserted = false
            // =======================正文展示
            for (i in 0 until size) {
                val lineStr = mCurPage.lines[i]
                // When the loop reaches the line index from getRandomCount, the slot is placed
                // above that line. The code records its top, pushes y down by the ad height plus
                // one line, marks the page "ad" and draws the ad. The line is then drawn below it.
                if (needInsertAd && i == getRandomCount() && !closeAdInserted && !isThisChapterNoAd && !hasNoAd) {
                    mAdTop = y.toInt()
                    val nextParaHeight = adTitleHeight + textHeight
                    y += nextParaHeight
                    mCurPage.pageType = "ad"
                    closeAdInserted = true
                    mReaderView.drawAdPage(bitmap, mAdTop)
                }
                canvas.drawText(lineStr, mMarginWidth.toFloat(), y, mTextPaint)
                // y 轴坐标增加
                if (needInsertAd && !closeAdInserted && !isThisChapterNoAd && !hasNoAd &&  i + 1 == getRandomCount()) {
                    y += (mTextPaint.textSize.toInt() + 0f)
                }else{
                    y += if (lineStr.endsWith("\n")) {
                        paraHeight
                    } else {
                        textHeight
                    }
                }
            }
                // 章节末尾广告
                if (RewardIntervalUtil.checkInterval()) {
                    // A chapter-end ad needs the reward interval check to pass, the chapter and
                    // the user to allow ads, this to be the chapter's last page, and more than
                    // 96dp of space left below the text.
                    val isThisChapterNoAd = AdIntervalUtil.isThisChapterNoAd(mCurChapterPos, "chapter tail ad")
                    val hasNoAd = UserManager.hasNoAd()
                    if (!isThisChapterNoAd && !hasNoAd) {
                        if (mCurPage.position + 1 == mCurPageList.size) {
                            val dy = mVisibleHeight - y
                            // With a visible height of 1728 and y at 1500, dy is 228. At a 96dp
                            // threshold of 288px, no end ad is drawn.
                            if (dy > DimenUtil.dp2px(96f)) {
                                mAdTop = y.toInt()
                                mCurPage.pageType = "end_ad"
                                mReaderView.drawEndAdPage(bitmap, mAdTop)
                            }
                        }
                    }
                }
                // Listeners get the baseline just below the last drawn line. Normal pages with
                // STATUS_FINISH reach this call; custom pages return earlier.
                notifyPageListenerrawContentFinish(y)
            }
    }

    /**
     * Renders the drawable at its intrinsic size into an ARGB_4444 bitmap. Before Lollipop it is
     * wrapped with DrawableCompat and mutated first. A drawable without a positive intrinsic size
     * makes createBitmap throw.
     */
    private fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap {
        var drawable = ContextCompat.getDrawable(context, drawableId)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable!!).mutate()
        }
        val bitmap = Bitmap.createBitmap(drawable!!.intrinsicWidth,
            drawable.intrinsicHeight, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }


    /**
     * 功能：根据当前页码的位置获取上一页
     * @return
     */
    private fun getPrevPage(): TxtPage? {
        // Uses the page's position field rather than a list index. Returning null at the chapter
        // start makes prev move to the previous chapter.
        val pos = mCurPage.position - 1
        return if (pos >= 0 && pos < mCurPageList.size) mCurPageList[pos] else null
    }

    /**
     * 功能：获取下一页
     */
    private fun getNextPage(): TxtPage? {
        // Returning null past the last page makes next move to the following chapter.
        val pos = mCurPage.position + 1
        return if (pos < mCurPageList.size) mCurPageList[pos] else null
    }

    fun addPageListener(pageListener: PageListener) {
        // contains compares with equals, so registering the same listener twice keeps a single
        // entry.
        if(!mPageListeners.contains(pageListener)){
            mPageListeners.add(pageListener)
        }
    }


    /**
     * 功能: 打开章节并排版
     * 有已读字节位置时定位到其所在的页，返回该页的下标
     */
    fun openChapter(position: Int,startFromCover: Boolean):Int{
        // Both neighbour caches are dropped, because they belonged to whichever chapter was open
        // before.
        mCurChapterPos = position
        isCover = startFromCover
        // 清除前后章节的分页缓存
        mPrePageList = null
        mWeakPrePageList = null
        mNextPageList = null
        if(mAdapter.getChapter(mCurChapterPos) != null){
            mChapterList.add(mAdapter.getChapter(mCurChapterPos)!!)
        }
        //更改chapterTitle
        chapterTitle = mAdapter.getSectionName(mCurChapterPos)
        // -1 means a saved byte offset exists and the loop below must find its page. 0 opens the
        // first page.
        var pageIndex = if(ReadPageManager.getOpenPageByteLength() > 0) -1 else 0
        //获取分页数
        val count = mAdapter.getPageCount(mCurChapterPos, pageProperty)

        mCurPageList = mutableListOf()
        if (count > 0) {
            //加载数据
            // Byte offsets are 1-based, and page i covers offset..offset+byteLength-1. With pages
            // of 300 and 250 bytes, page 0 covers 1..300 and page 1 covers 301..550, so a saved
            // offset of 320 opens page 1.
            var offset = 1
            for (i in 0 until count) {
                val line = mAdapter.getPageLines(mCurChapterPos, i,pageProperty)
                val page = TxtPage(i, line.contentList, line.byteLength, offset, mCurChapterPos)
                // With a cover, positions shift by one so that they match list indices once the
                // cover is inserted at index 0.
                if(startFromCover){
                    page.position +=1
                }
                //设置标题行数
                val titleLines = if (i == 0) headerComponent.measureLine(chapterTitle) else 0
                page.titleLines = titleLines
                mCurPageList.add(page)
                // Only the first page whose byte range holds the saved offset is taken. Later
                // pages leave pageIndex unchanged.
                if(ReadPageManager.getOpenPageByteLength() in offset..offset + line.byteLength - 1 && pageIndex == -1){
                    pageIndex = if (startFromCover) i + 1 else i
                }
                offset += line.byteLength
            }
        }
        // Set even when the adapter returned no pages, so the blank page below is drawn as
        // content.
        mStatus = STATUS_FINISH
        if (isCover) {
            // isCover equals startFromCover here, so the cover sits at index 0, ahead of the
            // shifted pages.
            mCurPageList.add(0, TxtPage(true, "cover"))
        }
        // A chapter without pages shows one blank page.
        if (mCurPageList.isEmpty()) mCurPageList.add(TxtPage())

        // An offset that matched no page leaves -1, which becomes 0 here.
        pageIndex = if (pageIndex > 0) pageIndex else 0
        // Both branches pick the same page. Only the first call sets isBookOpen.
        if (!isBookOpen) {
            isBookOpen = true
            mCurPage = getCurPage(pageIndex)

        }else{
            mCurPage = getCurPage(pageIndex)
        }

        mReaderView.drawCurPage(false)

        isChapterListPrepare = true
        // Returns the list index of the opened page, which counts the cover when there is one.
        return pageIndex
    }

    private fun parseNextChapter(): Boolean {
        //缓存当前章节的分页，供往回翻时使用
        mWeakPrePageList =  WeakReference(mCurPageList.toMutableList())
        //下一章的位置
        val nextChapter = mCurChapterPos + 1
        // Set before paginating because pageProperty and measureLine read chapterTitle. The same
        // value is assigned again after the switch.
        chapterTitle = mAdapter.getSectionName(nextChapter)
        mLastChapterPos = mCurChapterPos

        // 判断是否有缓存池里取,是否向前翻阅了一页
        if (mNextPageList != null){
            mCurPageList = mNextPageList!!
            mNextPageList = null
        } else {
            //获取分页数
            val count = mAdapter.getPageCount(nextChapter,pageProperty)
            if (count > 0) {
                //加载数据
                val pages = mutableListOf<TxtPage>()
                var offset = 1
                for (i in 0 until count) {
                    val line = mAdapter.getPageLines(nextChapter, i,pageProperty)
                    // Pages built here carry no cover shift, so positions start at 0.
                    val page = TxtPage(i, line.contentList, line.byteLength, offset, nextChapter)
                    val titleLines = if (i == 0) headerComponent.measureLine(chapterTitle) else 0
                    page.titleLines = titleLines
                    pages.add(page)
                    offset += line.byteLength
                }
                mCurPageList = pages
            } else {
                // A chapter with no pages turns into one blank page, so mCurPageList[0] in next
                // always exists.
                mCurPageList = mutableListOf(TxtPage())
            }
        }

        //更新当前Pos
        mCurChapterPos = nextChapter
        // Leaving a chapter drops the cover flag, so needInsertAd and getRandomCount switch to
        // their plain formulas.
        isCover = false
        //更改chapterTitle
        chapterTitle = mAdapter.getSectionName(mCurChapterPos)
        //更改状态
        mStatus = STATUS_FINISH
        mPageChangeListener?.onChapterChange(mCurChapterPos.toLong())
        return true
    }

    private fun parsePrevChapter(): Boolean {
        //switch cur and next list
        val preChapter = mCurChapterPos - 1
        // The chapter being left becomes the next-chapter cache, so turning forward again skips
        // pagination.
        mNextPageList = mCurPageList
        chapterTitle = mAdapter.getSectionName(preChapter)

        // 判断是否有缓存池里取,是否向后翻阅了一页
        if (mWeakPrePageList != null && mWeakPrePageList!!.get() != null){
            mCurPageList = mWeakPrePageList!!.get()!!
            mWeakPrePageList = null
        } else {
            //获取分页数
            val count = mAdapter.getPageCount(preChapter,pageProperty)
            if (count > 0) {
                //加载数据
                val pages = mutableListOf<TxtPage>()
                var offset = 1
                for (i in 0 until count) {
                    val line = mAdapter.getPageLines(preChapter, i,pageProperty )
                    val page = TxtPage(i, line.contentList, line.byteLength, offset, preChapter)
                    val titleLines = if (i == 0) headerComponent.measureLine(chapterTitle ) else 0
                    page.titleLines = titleLines
                    pages.add(page)
                    offset += line.byteLength
                }
                mCurPageList = pages
            } else {
                mCurPageList = mutableListOf(TxtPage())
            }
        }
        //更改上一章节与当前章节的状态
        mLastChapterPos = mCurChapterPos
        mCurChapterPos = preChapter
        chapterTitle = mAdapter.getSectionName(mCurChapterPos)
        //更改状态
        mStatus = STATUS_FINISH
        mPageChangeListener?.onChapterChange(mCurChapterPos.toLong())
        return true
    }

    /**
     * 判断是否有上一章
     */
    private fun hasPrevChapter(): Boolean {
        return(mAdapter.hasPreviousSection(mCurChapterPos)) }

    fun hasNextChapter(): Boolean {
        return (mAdapter.hasNextSection(mCurChapterPos)) }

    /**
     * 判断当前Page是否可以继续翻页执行
     */
    private fun canTurnPage(): Boolean {
        // Turns are refused until openChapter has run at least once.
        if(!isChapterListPrepare) return false
        if ( mStatus == STATUS_PARSE_ERROR
            || mStatus == STATUS_PARING) {
            return false
        } else if (mStatus == STATUS_ERROR) {
            // An error status is turned back into loading and the turn is allowed. Because it is
            // no longer STATUS_FINISH, next and prev go straight to the chapter switch.
            mStatus = STATUS_LOADING
        }
        return true
    }

    /**
     * 根据获取到的mCurPage,对于下一页进行缓存处理
     */
    internal fun next(): Boolean {
        if (!canTurnPage()) return false
        // Within a finished chapter, the turn moves to the adjacent page. A missing adjacent page,
        // or any other status, leads to the chapter switch below.
        if (mStatus == STATUS_FINISH) {
            //判断nextPage是否为null
            getNextPage()?.run {
                // Saved so pageCancel can restore it if the turn animation is cancelled.
                mCancelPage = mCurPage
                mCurPage = this
                mReaderView.drawNextPage()
                // Direction flag that pageCancel uses to pick its undo branch.
                isGoNextPage = true
                notifyPageListenerTurnNext()
                return true
            }
        }
        //跳转到下一章
        if (!hasNextChapter()) {
            return false
        }

        mCancelPage = mCurPage
        // A forward chapter switch lands on the new chapter's first page.
        mCurPage = if (parseNextChapter()) mCurPageList[0] else TxtPage()
        isGoNextPage = true
        mReaderView.drawNextPage()

            notifyPageListenerTurnNext()
        return true
    }

    /**
     * 根据获取到的mCurPage,对于上一页进行缓存处理
     */
    internal fun prev(): Boolean {
        //章节列表未准备完成不能够翻页
        if (!canTurnPage()) return false
        // Mirrors next. drawNextPage is called for both directions, and isGoNextPage is set false.
        if (mStatus == STATUS_FINISH){
            //如果上一页数据不空，改变当前的索引
            getPrevPage()?.run {
                mCancelPage = mCurPage
                mCurPage = this
                mReaderView.drawNextPage()
                isGoNextPage = false
                notifyPageListenerTurnPre()
                return true
            }
        }
        //跳转到上一章
        if (!hasPrevChapter()) {
            return false
        }
        mCancelPage = mCurPage
        // A backward chapter switch lands on the previous chapter's last page.
        mCurPage = if (parsePrevChapter()) prevLastPage else TxtPage()  //上一章的最后一页
        isGoNextPage = false
        mReaderView.drawNextPage()

        notifyPageListenerTurnPre()
        return true
    }

    internal fun pageCancel(){

        // First page after a forward turn into a later chapter: the chapter is swapped back and
        // the reader lands on the previous chapter's last page. The second branch mirrors this for
        // a backward turn. Any other cancel restores mCancelPage.
        if (mCurPage.position == 0 && mCurChapterPos > mLastChapterPos && isGoNextPage) {//加载上一章的情况
            if(mPrePageList != null){
                cancelNextChapter()
            } else {if (!parsePrevChapter())
                mCurPage = TxtPage()
            else
                mCurPage = prevLastPage
            }
        } else if (mCurPage.position == mCurPageList.size - 1 && mCurChapterPos < mLastChapterPos && !isGoNextPage) {//加载下一章的情况
            // A cached next chapter is swapped back in. Otherwise parseNextChapter paginates it
            // again and the reader lands on its first page.
            if (mNextPageList != null)
                cancelPreChapter()
            else{
                if (!parseNextChapter())
                    mCurPage = TxtPage()
                else
                    mCurPage = mCurPageList[0]
            }
        } else {
            // Plain in-chapter cancel: the page from before the last next or prev call comes back.
            mCurPage = mCancelPage!!
        }
    }

    /**
     * 将章节数据，重置
     */
    private fun cancelNextChapter() {
        // Swaps current and last chapter positions, then turns the cached previous list back into
        // the current one and keeps the list being left as the next cache.
        var temLastPos = mLastChapterPos
        mLastChapterPos = mCurChapterPos
        mCurChapterPos = temLastPos

        mNextPageList = mCurPageList
        mCurPageList = mPrePageList!!
        mPrePageList = null

        chapterChangeCallback()

        mCurPage = prevLastPage
        mCancelPage = null
    }

    /**
     * Mirror of cancelNextChapter, restoring the cached next chapter and landing on its first
     * page.
     */
    private fun cancelPreChapter() {
        var temLastPos = mLastChapterPos
        mLastChapterPos = mCurChapterPos
        mCurChapterPos = temLastPos

        mPrePageList = mCurPageList
        mCurPageList = mNextPageList!!
        mNextPageList = null

        chapterChangeCallback()

        mCurPage = getCurPage(0)
        mCancelPage = null
    }

    /**
     * Tells the change listener the chapter index and the new page count after a cancelled switch.
     */
    private fun chapterChangeCallback() {
        mPageChangeListener?.onChapterChange(mCurChapterPos.toLong())

        mPageChangeListener?.onPageCountChange(mCurPageList.size)
    }

    /**
     * Records the display size and derives every drawing rectangle and visible size from it. The
     * components receive the same figures, so header and footer stay aligned with the text.
     */
    internal fun prepareDisplay(w: Int, h: Int) {
        // 获取显示区域的宽高
        mDisplayWidth = w
        mDisplayHeight = h
        val tipMarginHeight = DimenUtil.dp2px(6.0F)
        // 初始化bg
        mBgRect = RectF(0F,0F,mDisplayWidth.toFloat(),mDisplayHeight.toFloat())
        // The time patch is the right half of the screen, starting below the bottom margin plus
        // the tip margin. A 1080x1920 display with margin 96 and tip margin 18 gives RectF(540,
        // 1842, 1080, 1920).
        timeRect = RectF((mDisplayWidth/2).toFloat(),(mDisplayHeight - mMarginHeight + tipMarginHeight).toFloat(), mDisplayWidth.toFloat(), mDisplayHeight.toFloat())
        // On a 1080-wide display with 48px side margins, this is 984.
        mVisibleWidth =mDisplayWidth - mMarginWidth*2
        mVisibleHeight = mDisplayHeight - mMarginHeight * 2
        // 同步组件的尺寸参数
        footerComponent.setMMarginHeight(mMarginHeight)
        footerComponent.setMMarginWidth(mMarginWidth)
        footerComponent.setMDisplayHeight(mDisplayHeight)
        footerComponent.setMDisplayWidth(mDisplayWidth)
        headerComponent.setMMarginHeight(mMarginHeight)
        headerComponent.setMMarginWidth(mMarginWidth)
        headerComponent.setMDisplayHeight(mDisplayHeight)
        headerComponent.setMDisplayWidth(mDisplayWidth)
        headerComponent.setMVisibleWidth(mVisibleWidth)
        headerComponent.setMVisibleHeight(mVisibleHeight)
        mReaderView.setPageMode(mPageMode)
    }

    fun updateTime() {
        // Time-only redraw. It is skipped while the reader view reports isRunning, before any book
        // is open, and on the cover page.
        if (!mReaderView.isRunning() && isBookOpen && mCurPage.pageType != "cover") {
            mReaderView.drawCurPage(true)
        }
    }

    fun updateBattery(level: Int) {
        // The battery level is stored in the footer even when the redraw is skipped, so the next
        // full draw shows it.
        footerComponent.setBattery(level)
        if (!mReaderView.isRunning() && isBookOpen && mCurPage.pageType != "cover") {
            mReaderView.drawCurPage(true)
        }
    }

    /**
     * 初始化PageLoader本身所需要的Data信息
     */
    private fun initData(){
        //阅读器相关配置
        mSettingManager = ReadSettingManager.get()
        // Page mode, style and text size are restored from the saved reader settings.
        mPageMode = mSettingManager.pageMode
        mPageStyle = mSettingManager.pageStyle

        //初始化margin
        mMarginWidth = DimenUtil.dp2px(DEFAULT_MARGIN_WIDTH.toFloat())
        // Margins are converted to pixels here, before setUpTextParams and setPageStyle run.
        mMarginHeight = DimenUtil.dp2px(DEFAULT_MARGIN_HEIGHT.toFloat())
        //设置画笔
        setUpTextParams(mSettingManager.textSize)
        //设置背景
        setPageStyle(mSettingManager.pageStyle)
    }

    private fun initPaint(){
        // The font result becomes the typeface of both paints. mTextColor and mTextSize were
        // already set by initData.
        val typeface = FontUtil.findFont(mContext, mDefaultTextFont,null)
        mTextTypeFace = typeface

        mTipPaint.color = mTextColor
        mTipPaint.textAlign = Paint.Align.LEFT
        // Tip text is 10sp and left-aligned from the side margin.
        mTipPaint.textSize = DimenUtil.sp2px(10.0F).toFloat()
        mTipPaint.isAntiAlias = true
        mTipPaint.isSubpixelText = true
        mTipPaint.typeface = mTextTypeFace

        //设置画笔颜色
        mTextPaint.color = mTextColor
        mTextPaint.textSize = (mTextSize).toFloat()
        mTextPaint.isAntiAlias = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mTextPaint.letterSpacing = WORD_SPACE
        }
        mTextPaint.typeface = mTextTypeFace

        //设置背景画笔
        mBgPaint.color = mBgColor
    }

    private fun initReaderView() {
        mReaderView.setPageMode(mPageMode)
        mReaderView.setBgColor(mBgColor)
    }

    fun setPageMode(pageMode: PageMode) {
        // The new mode is stored in the settings and passed to the view, and the current page is
        // redrawn at once.
        mPageMode = pageMode
        mReaderView.setPageMode(mPageMode)
        mSettingManager.pageMode = mPageMode
        //重新绘制当前页
        mReaderView.drawCurPage(false)
    }

    fun getAdapter(): StringAdapter {
        return mAdapter
    }

    fun setAdapter(adapter: StringAdapter) {
        // Must be called before openChapter and any turn, since mAdapter is lateinit and every
        // layout path reads it.
        mAdapter = adapter
    }

    fun setOnPageChangeListener(listener: OnPageChangeListener) {
        mPageChangeListener = listener
    }

    /**
     * 设置主题的颜色
     * @param pageStyle :主题样式
     */
    fun setPageStyle(pageStyle: PageStyle) {
        // Runs from initData as well as from style changes. It stores the style, restyles the
        // components, resolves colours, renders new background bitmaps and redraws.
        mPageStyle = pageStyle
        mSettingManager.pageStyle = mPageStyle
        headerComponent.setPageStyle(mPageStyle)
        footerComponent.setPageStyle(mPageStyle)
        mTextColor = ContextCompat.getColor(mContext, mPageStyle.getFontColor())
        mBgColor = ContextCompat.getColor(mContext, mPageStyle.getBgColor())
        mBgRes = mPageStyle.getBgRes()
        mBgTime = mPageStyle.getTimeRes()
        mBgBitmap = getBitmapFromVectorDrawable(mContext, mBgRes)
        mBgTimeBitmap = getBitmapFromVectorDrawable(mContext, mBgTime)

        mTipPaint.color = mTextColor
        mTextPaint.color = mTextColor
        mBgPaint.color = mBgColor

        //直接重新绘制Page
        mReaderView.drawCurPage(false)
    }

    fun setTextSize(pageText: PageText) {
        // Only the current chapter is paginated again. Both neighbour caches are cleared so they
        // are rebuilt at the new size.
        if(!isBookOpen) return
        setUpTextParams(pageText)
        mTextPaint.textSize = mTextSize.toFloat()
        mSettingManager.textSize = pageText
        // 清除前后章节的分页缓存
        mWeakPrePageList = null
        mNextPageList = null
        if (mStatus == STATUS_FINISH){
            //获取分页数
            val count = mAdapter.getPageCount(mCurChapterPos,pageProperty)
            if (count > 0) {
                //加载数据
                val pages = mutableListOf<TxtPage>()
                var offset = 1
                for (i in 0 until count) {
                    val line = mAdapter.getPageLines(mCurChapterPos, i,pageProperty)
                    val page = TxtPage(i, line.contentList, line.byteLength, offset, mCurChapterPos)
                    // Keeps the cover shift and reinserts the cover, the same way openChapter
                    // does.
                    if (isCover) page.position += 1
                    val titleLines = if (i == 0) headerComponent.measureLine(chapterTitle) else 0
                    page.titleLines = titleLines
                    pages.add(page)
                    offset += line.byteLength
                }
                mCurPageList = pages
                if (isCover) mCurPageList.add(0, TxtPage(true, "cover"))
            }
            // The page index is kept where possible. Moving from position 14 to a 10-page layout
            // clamps it to 9.
            if(mCurPage.position >= mCurPageList.size){
                mCurPage.position = mCurPageList.size -1
            }
        }
        // 重新获取当前页
        mCurPage = getCurPage(mCurPage.position)

        mReaderView.drawCurPage(false)
    }

    private fun setUpTextParams(text: PageText) {
        // Title size is the text size plus 4sp. The title interval is half of that, and the gap
        // above the title equals it. At 48px text with 4sp as 12px, the title is 60, the interval
        // 30 and the gap 60.
        mTextSize = text.getTextSize()
        mTitleSize = mTextSize + DimenUtil.sp2px(EXTRA_TITLE_SIZE.toFloat())

        mTextInterval = text.getIntervalSize()
        mTitleInterval = mTitleSize / 2

        mTextPara = text.getParagraphSize()
        mTitlePara = mTitleSize
    }

    /**
     * 判断是否需要插入广告
     * @return
     */
    private fun needInsertAd(): Boolean {
        // No ad on a chapter's last page, or when ads are forbidden or not integrated. Otherwise
        // positions 2, 5, 8… qualify. For chapter 1 with a cover, the check subtracts one, so
        // positions 3, 6, 9… qualify.
        if (mCurChapterPos == 1 &&  isCover){
            return if (mCurPage.position == mCurPageList.size - 1 || CommercialAD.forbidAdShow() || !AdIntervalUtil.isIntegratedReadAd()) {
                false
            } else (mCurPage.position - 1) % 3 == 2

        }
        return if (mCurPage.position == mCurPageList.size - 1 || CommercialAD.forbidAdShow() || !AdIntervalUtil.isIntegratedReadAd()) {
            false
        } else mCurPage.position % 3 == 2
    }

    //文章有几段非空行，广告位置就有几种情况
    private fun getRandomCount(): Int {
        if (mCurChapterPos == 1 && isCover) {
            val count = (mCurPage.position - 1 + mCurPage.lines.size) % 3
            return when (count) {
                0 -> 1
                1 ->  mCurPage.lines.size / 2
                2 -> mCurPage.lines.size - 1
                else -> 0
            }
        }
        val count =  (mCurPage.position + mCurPage.lines.size) % 3
        return when (count) {
            0 -> 1
            1 ->  mCurPage.lines.size / 2
            2 -> mCurPage.lines.size - 1
            else -> 0
        }
    }

    /**
     * Turn callbacks pass a position that starts at 1, along with the page count of the current
     * chapter.
     */
    private fun notifyPageListenerTurnNext(){
        for (listener in mPageListeners){
            listener.turnNext(mCurChapterPos, chapterTitle, mCurPage.position + 1, mCurPageList.size)
        }
    }

    private fun notifyPageListenerTurnPre(){
        for (listener in mPageListeners){
            listener.turnPre(mCurChapterPos, chapterTitle, mCurPage.position + 1, mCurPageList.size)
        }
    }

    /**
     * Unlike the turn callbacks, this passes the raw position, which starts at 0, along with the
     * final text baseline.
     */
    private fun notifyPageListenerrawContentFinish(y : Float){
        for (listener in mPageListeners){
            listener.drawContentFinish(mCurChapterPos, chapterTitle, mCurPage.position , mCurPageList.size, y)
        }
    }

    /**
     * Registered through addPageListener and called in insertion order for every turn and every
     * finished text page drawn.
     */
    interface PageListener{
        fun drawContentFinish(chapterPos : Int, chapterTitle : String, pos : Int, count : Int, y : Float)
        fun turnNext(chapterPos : Int, chapterTitle : String, pos : Int, count : Int)
        fun turnPre(chapterPos : Int, chapterTitle : String, pos : Int, count : Int)
    }

}
