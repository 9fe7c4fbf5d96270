package com.daltedex.literaturemodule.book.read

import com.daltedex.literaturemodule.book.read.page.StringAdapter
import com.daltedex.literaturemodule.data.db.entity.Chapter

import java.util.concurrent.ConcurrentHashMap

/**
 * The chapters of the open book that have text, by chapter id. Chapters may arrive from a
 * background thread.
 */
class ReadAdapter : StringAdapter() {

    private val mChapters = ConcurrentHashMap<Int, Chapter>()

    fun addChapter(chapter: Chapter) {
        val pos = chapter.chapterId.toInt()
        mChapters[pos] = chapter
        invalidate(pos)
    }

    override fun getChapter(pos: Int): Chapter? {
        return mChapters[pos]
    }

    override fun hasNextSection(pos: Int): Boolean {
        return mChapters.containsKey(pos + 1)
    }

    override fun hasPreviousSection(pos: Int): Boolean {
        return mChapters.containsKey(pos - 1)
    }
}
