/*
 * Counts pages read through one shared instance: readOneMore adds one, getReadPage returns the
 * count and reset sets it back to zero.
 */
package com.daltedex.literaturemodule.book.read.handler

import com.daltedex.literaturemodule.book.read.handler.interfaces.IReadHandler
import kotlin.LazyThreadSafetyMode

class ReadHandler : IReadHandler {

    companion object {

        /**
         * Created on first access under a lock.
         */
        val instance: ReadHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ReadHandler()
        }
    }

    private var mHasReadPages: Int = 0

    override fun getReadPage(): Int = mHasReadPages

    override fun readOneMore() {
        mHasReadPages++
    }

    override fun reset() {
        mHasReadPages = 0
    }
}
