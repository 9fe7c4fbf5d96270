package com.daltedex.literaturemodule.book.read.page

import android.graphics.Paint
import com.daltedex.literaturemodule.data.db.entity.Chapter

/**
 * Paginates chapter text for the reader. A chapter is addressed by its 1-based chapter id (pos).
 *
 * Text is split into paragraphs at line breaks; each paragraph is wrapped to lines that fit the
 * visible width with the text paint, and the last line of a paragraph ends in "\n". Lines fill a
 * page down to the visible height, spaced as the page loader draws them; page 0 leaves room for
 * the chapter title. A page's byteLength is the UTF-8 size of the chapter text it covers, blank
 * lines included, so the pages of a chapter add up to the whole text and a saved offset finds the
 * same text again.
 */
abstract class StringAdapter {

    /**
     * The lines of one page and the bytes of chapter text they cover.
     */
    class PageLines(val contentList: List<String>, val byteLength: Int)

    /**
     * What pagination depends on; two equal keys give the same pages.
     */
    private data class LayoutKey(
        val pos: Int, val content: String, val title: String,
        val textSize: Float, val letterSpacing: Float, val typeface: Any?,
        val titleSize: Float, val titleTypeface: Any?,
        val visibleWidth: Int, val visibleHeight: Int,
        val intervalSize: Int, val paragraphSize: Int, val titleInterval: Int
    )

    private val mPageCache = HashMap<Int, Pair<LayoutKey, List<PageLines>>>()

    abstract fun getChapter(pos: Int): Chapter?

    open fun getSectionName(pos: Int): String {
        return getChapter(pos)?.title ?: ""
    }

    abstract fun hasNextSection(pos: Int): Boolean

    abstract fun hasPreviousSection(pos: Int): Boolean

    fun getPageCount(pos: Int, property: PageProperty): Int {
        return getPages(pos, property).size
    }

    fun getPageLines(pos: Int, page: Int, property: PageProperty): PageLines {
        val pages = getPages(pos, property)
        return if (page in pages.indices) pages[page] else PageLines(emptyList(), 0)
    }

    /**
     * Drops the cached pages of a chapter whose text changed.
     */
    protected fun invalidate(pos: Int) {
        synchronized(mPageCache) {
            mPageCache.remove(pos)
        }
    }

    private fun getPages(pos: Int, property: PageProperty): List<PageLines> {
        val content = getChapter(pos)?.content ?: return emptyList()
        val textPaint = property.textPaint ?: return emptyList()
        val titlePaint = property.titlePaint
        val key = LayoutKey(
            pos, content, if (titlePaint != null) property.title else "",
            textPaint.textSize, letterSpacing(textPaint), textPaint.typeface,
            titlePaint?.textSize ?: 0f, titlePaint?.typeface,
            property.visibleWidth, property.visibleHeight,
            property.intervalSize, property.paragraphSize, property.titleInterval
        )
        synchronized(mPageCache) {
            val cached = mPageCache[pos]
            if (cached != null && cached.first == key) {
                return cached.second
            }
        }
        val pages = paginate(content, textPaint, property)
        synchronized(mPageCache) {
            mPageCache[pos] = Pair(key, pages)
        }
        return pages
    }

    private fun letterSpacing(paint: Paint): Float {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) paint.letterSpacing else 0f
    }

    /**
     * One wrapped line and where it ends in the chapter text.
     */
    private class Line(val text: String, val start: Int)

    private fun paginate(content: String, textPaint: Paint, property: PageProperty): List<PageLines> {
        val lines = wrapLines(content, textPaint, property.visibleWidth.toFloat())
        val textSize = textPaint.textSize.toInt()
        val lineAdvance = property.intervalSize + textSize
        val paraAdvance = property.paragraphSize + textSize
        val fontMetrics = textPaint.fontMetrics
        // Baseline of the first line and the descent below the last, measured from the top of the
        // visible area.
        val firstBaseline = -fontMetrics.top
        val descent = fontMetrics.bottom

        val pages = mutableListOf<PageLines>()
        var pageStart = 0
        var index = 0
        var pageNo = 0
        while (index < lines.size || pageNo == 0) {
            var baseline = firstBaseline
            if (pageNo == 0) {
                baseline += titleRoom(property, textPaint)
            }
            val pageLines = mutableListOf<String>()
            while (index < lines.size) {
                val line = lines[index]
                // A page other than the first always takes at least one line.
                if (baseline + descent > property.visibleHeight && (pageLines.isNotEmpty() || pageNo == 0)) {
                    break
                }
                pageLines.add(line.text)
                baseline += if (line.text.endsWith("\n")) paraAdvance else lineAdvance
                index++
            }
            val pageEnd = if (index < lines.size) lines[index].start else content.length
            pages.add(PageLines(pageLines, utf8Length(content, pageStart, pageEnd)))
            pageStart = pageEnd
            pageNo++
        }
        return pages
    }

    /**
     * Height above the first body line taken by the title on page 0, spaced as PageLoader draws it:
     * the title paragraph space, the title lines, then the title paragraph space plus one text size.
     */
    private fun titleRoom(property: PageProperty, textPaint: Paint): Float {
        val titlePaint = property.titlePaint ?: return 0f
        // The loader's title paragraph space is the title size, twice the title interval.
        val titlePara = property.titleInterval * 2 + 1
        val titleLines = if (titlePaint.measureText(property.title) > property.visibleWidth) 2 else 1
        val titleLineHeight = property.titleInterval + titlePaint.textSize.toInt()
        return (titlePara + (titleLines - 1) * titleLineHeight + titlePara + textPaint.textSize.toInt()).toFloat()
    }

    /**
     * Wraps each non-blank paragraph to the width. The last line of a paragraph ends in "\n".
     */
    private fun wrapLines(content: String, paint: Paint, width: Float): List<Line> {
        val result = mutableListOf<Line>()
        var paraStart = 0
        while (paraStart <= content.length) {
            var paraEnd = content.indexOf('\n', paraStart)
            if (paraEnd < 0) paraEnd = content.length
            // Trailing whitespace (such as the "\r" of "\r\n") is not drawn.
            var end = paraEnd
            while (end > paraStart && Character.isWhitespace(content[end - 1])) end--
            var start = paraStart
            if (content.substring(paraStart, end).isNotBlank()) {
                while (start < end) {
                    var count = paint.breakText(content, start, end, true, width, null)
                    if (count <= 0) count = 1
                    // Keeps a surrogate pair on one line.
                    if (start + count < end && Character.isHighSurrogate(content[start + count - 1])) {
                        count = if (count > 1) count - 1 else count + 1
                    }
                    val lineEnd = start + count
                    val text = content.substring(start, lineEnd)
                    result.add(Line(if (lineEnd >= end) text + "\n" else text, start))
                    start = lineEnd
                }
            }
            paraStart = paraEnd + 1
        }
        return result
    }

    private fun utf8Length(text: String, start: Int, end: Int): Int {
        var bytes = 0
        var i = start
        while (i < end) {
            val c = text[i]
            bytes += when {
                c.code < 0x80 -> 1
                c.code < 0x800 -> 2
                Character.isHighSurrogate(c) && i + 1 < end && Character.isLowSurrogate(text[i + 1]) -> {
                    i++
                    4
                }
                else -> 3
            }
            i++
        }
        return bytes
    }
}
