/*
 * Shows a book's cover, title, author and chapter count above its chapter list, which lives in a
 * ListView fed by CatalogListAdapter. bind fills the header and hands the chapters, theme and
 * listener to the adapter, and it must run before the list can draw any rows. While the view is
 * attached to a window it is registered with ThemeManager, so a theme change restyles both the
 * header and the rows. Clicks on the header open the book detail screen, and the order label flips
 * the list order in place.
 */
package com.daltedex.literaturemodule.book.read.catalog

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.daltedex.library.utils.ClickUtil
import com.daltedex.library.utils.ResUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.book.read.theme.ThemeChangeListener
import com.daltedex.literaturemodule.book.read.theme.ThemeManager
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.utils.ImageUtil

class CatalogLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, style: Int = 0) :
        LinearLayout(context, attributeSet, style), View.OnClickListener, ThemeChangeListener {

    private val mImage: ImageView
    private val mName: TextView
    private val mAuthor: TextView
    private val mChapterCount: TextView
    private val mOrder: TextView
    private val mOrderIc: ImageView
    private val mAdapter: CatalogListAdapter
    private var mBook: Book? = null
    /**
     * True while the list shows chapters in the order book.chapters gave them. Each click on the
     * order label flips this flag and reverses the adapter.
     */
    private var mOrderIsPositive = true

    init {
        View.inflate(context, R.layout.frag_catalogue, this)
        val recycler = findViewById<ListView>(R.id.frag_catalogue_recycler)
        mImage = findViewById(R.id.frag_catalogue_image)
        mName = findViewById(R.id.frag_catalogue_book_name)
        mAuthor = findViewById(R.id.frag_catalogue_book_author)
        mChapterCount = findViewById(R.id.frag_catalogue_chapter_count)
        mOrder = findViewById(R.id.frag_catalogue_order)
        mOrderIc = findViewById(R.id.frag_catalogue_order_ic)
        mOrder.setOnClickListener(this)
        findViewById<View>(R.id.frag_catalogue_card).setOnClickListener(this)
        findViewById<View>(R.id.frag_catalog_desc).setOnClickListener(this)
        // 点击空白区域
        findViewById<View>(R.id.root_view).setOnClickListener(this)
        mName.setOnClickListener(this)
        mAuthor.setOnClickListener(this)
        mAdapter = CatalogListAdapter()
        recycler.adapter = mAdapter
    }

    /**
     * BLACK takes its colors from the theme itself. Every other theme is drawn with WHITE's
     * colors, a fixed accent color on the order and count labels, and the ic_order icon.
     */
    private fun binTheme(theme: ReadTheme) {
        if (theme == ReadTheme.BLACK) {
            background = ResUtil.getDrawable(theme.mBackgroundColor)
            mName.setTextColor(theme.mTextColor)
            mAuthor.setTextColor(theme.mTextColor)
            mChapterCount.setTextColor(theme.mTextColor)
            mOrder.setTextColor(theme.mTextColor)
        } else {
            mName.setTextColor(ReadTheme.WHITE.mTextColor)
            mAuthor.setTextColor(ReadTheme.WHITE.mTextColor)
            mOrder.setTextColor(Color.parseColor("#f93d67"))
            mChapterCount.setTextColor(Color.parseColor("#f93d67"))
            background = ResUtil.getDrawable(ReadTheme.WHITE.mBackgroundColor)
            mOrderIc.setImageResource(R.drawable.ic_order)
        }
    }

    fun bind(book: Book, listener: OnClickCatalogListener) {
        mBook = book
        val theme = ThemeManager.getInst().getTheme()
        binTheme(theme)

        ImageUtil.load(book.bookCoverImage!!, mImage)
        mName.text = book.bookTitle
        mAuthor.text = book.bookAuthor
        // The count is formatted from bookChapterNumber, not from the size of book.chapters.
        mChapterCount.text = String.format("共%s章", book.bookChapterNumber)
        // Reset to the first order on every bind, since the chapters arrive in their stored order.
        mOrderIsPositive = true
        mOrder.text = if (mOrderIsPositive) "正序" else "倒序"
        val chapters = book.chapters
        // Flags the chapter matching readChapterId before the adapter sees the list. chapters must
        // be non-null here, or the !! throws.
        for (i in 0 until chapters!!.size) {
            chapters[i].mIsCurRead = (chapters[i].chapterId == book.readChapterId)
        }
        mAdapter.updateData(chapters, listener, theme)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered here and removed in onDetachedFromWindow, so theme changes reach this view
        // only while it is attached.
        ThemeManager.getInst().registerThemeChangeListener(this)
    }

    override fun onChangeTheme(theme: ReadTheme) {
        binTheme(theme)
        mAdapter.notifyReadTheme(theme)
    }

    /**
     * Moves the current-chapter highlight by id rather than by position, so it lands on the right
     * row in either order.
     */
    fun onChapterChange(chapterId: Long) {
        mAdapter.notifyCurChapter(chapterId)
    }

    override fun onClick(v: View) {
        // Drops clicks that ClickUtil.isFastClick(600L) rejects, before any branch runs. A click
        // on root_view reaches this point but matches no branch.
        if (ClickUtil.isFastClick(600L)) {
            return
        }
        when (v.id) {
            R.id.frag_catalogue_card,
            R.id.frag_catalog_desc,
            R.id.frag_catalogue_book_name,
            R.id.frag_catalogue_book_author -> if (mBook != null) {
                IntentHelper.toDetailBook(v.context,
                        BookDetailEntrance(mBook!!.bookId, mBook!!.bookTitle!!))
            }

            R.id.frag_catalogue_order -> {
                mOrderIsPositive = !mOrderIsPositive
                mOrder.text = if (mOrderIsPositive) "正序" else "倒序"
                mAdapter.reverse()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ThemeManager.getInst().unRegisterThemeChangeListener(this)
    }
}
