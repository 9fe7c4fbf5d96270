/*
 * Holds the layout measurements for a page of text: the text paint, screen and visible sizes,
 * margin, line and paragraph spacing, and optional title settings plus a new-page flag. Two
 * instances are equal when their text sizes, paint presence and the six size fields match. The
 * title fields and newPage never affect equality or the hash.
 */
package com.daltedex.literaturemodule.book.read.page

import android.graphics.Paint

class PageProperty(
    val textPaint: Paint?, var screenHeight: Int,
    val visibleWidth: Int, val visibleHeight: Int,
    var marginHeight: Int, val intervalSize: Int, val paragraphSize: Int,
    val titlePaint: Paint? = null, val titleInterval: Int = 0,
    val title: String = "",
    val newPage: Boolean = false
) {
    /**
     * Text sizes are compared only when both sides have a paint.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is PageProperty) {
            if (other.textPaint != null && textPaint != null) {
                if (other.textPaint.textSize != textPaint.textSize) return false
            }
            // A text paint on only one side makes the properties differ
            if ((other.textPaint == null) != (textPaint == null)) return false
            // The screen and visible sizes, spacing and margin must all match exactly.
            if (other.visibleHeight != visibleHeight)
                return false
            if (other.visibleWidth != visibleWidth)
                return false
            if (other.intervalSize != intervalSize)
                return false
            if (other.paragraphSize != paragraphSize)
                return false
            if (other.marginHeight != marginHeight)
                return false
            if (other.screenHeight != screenHeight)
                return false
            return true
        }
        return false
    }

    /**
     * Cached hash, where 0 means not yet computed, so a result of exactly 0 is recomputed on every
     * call.
     */
    private var hash = 0
    override fun hashCode(): Int {
        if (hash == 0) {
            // The text size is offset by 620 before truncating, so a null paint gives 620; with
            // textSize 40f and visibleHeight 1000 this starts at 660 * 31 + 1000 = 21460.
            hash =
                (620f + (textPaint?.textSize ?: 0f)).toInt() * 31 + visibleHeight
            hash = hash * 31 + visibleWidth
            hash = hash * 31 + intervalSize
            hash = hash * 31 + visibleHeight
            hash = hash * 31 + paragraphSize
            hash = hash * 31 + marginHeight
        }
        return hash
    }

    /**
     * Builds a page without a title: no title paint, zero title interval, empty title, and newPage
     * left at false.
     */
    constructor(
        textPaint: Paint?, screenHeight: Int,
        visibleWidth: Int, visibleHeight: Int,
        marginHeight: Int, intervalSize: Int, paragraphSize: Int
    ) : this(
        textPaint,
        screenHeight,
        visibleWidth,
        visibleHeight,
        marginHeight,
        intervalSize,
        paragraphSize,
        null,
        0,
        ""
    )


}
