/*
 * Enumerates eleven reading text sizes, each pairing a font size with a line interval and a
 * paragraph spacing. All three values are converted from dp to pixels once, when the enum
 * constants are created.
 */
package com.daltedex.literaturemodule.book.read.readerpage.local;

import com.daltedex.library.utils.DimenUtil;

public enum PageText {
    /**
     * Each step adds 2dp of text size and 1dp of interval, and paragraph spacing is always 1.5
     * times the text size, e.g. TEXT3 has 15dp text, 10dp interval and 22.5dp paragraph spacing.
     */
    TEXT1(DimenUtil.Companion.dp2px(11f), DimenUtil.Companion.dp2px(8f),DimenUtil.Companion.dp2px(16.5f)),
    TEXT2(DimenUtil.Companion.dp2px(13f), DimenUtil.Companion.dp2px(9f),DimenUtil.Companion.dp2px(19.5f)),
    TEXT3(DimenUtil.Companion.dp2px(15f), DimenUtil.Companion.dp2px(10f),DimenUtil.Companion.dp2px(22.5f)),
    TEXT4(DimenUtil.Companion.dp2px(17f), DimenUtil.Companion.dp2px(11f),DimenUtil.Companion.dp2px(25.5f)),
    TEXT5(DimenUtil.Companion.dp2px(19f), DimenUtil.Companion.dp2px(12f),DimenUtil.Companion.dp2px(28.5f)),
    TEXT6(DimenUtil.Companion.dp2px(21f), DimenUtil.Companion.dp2px(13f),DimenUtil.Companion.dp2px(31.5f)),
    TEXT7(DimenUtil.Companion.dp2px(23f), DimenUtil.Companion.dp2px(14f),DimenUtil.Companion.dp2px(34.5f)),
    TEXT8(DimenUtil.Companion.dp2px(25f), DimenUtil.Companion.dp2px(15f),DimenUtil.Companion.dp2px(37.5f)),
    TEXT9(DimenUtil.Companion.dp2px(27f), DimenUtil.Companion.dp2px(16f),DimenUtil.Companion.dp2px(40.5f)),
    TEXT10(DimenUtil.Companion.dp2px(29f), DimenUtil.Companion.dp2px(17f),DimenUtil.Companion.dp2px(43.5f)),
    TEXT11(DimenUtil.Companion.dp2px(31f), DimenUtil.Companion.dp2px(18f),DimenUtil.Companion.dp2px(46.5f));

    /**
     * Arguments arrive as pixel ints already converted by dp2px, and each value is stored once and
     * returned unchanged by the getters.
     */
    PageText(int src, int dst,int paragraph) {
        this.textSize = src;
        this.intervalSize = dst;
        this.paragraphSize = paragraph;
    }

    private final int textSize;
    private final int intervalSize;
    private final int paragraphSize;

    public final int getIntervalSize() {
        return intervalSize;
    }

    public final int getParagraphSize() {
        return paragraphSize;
    }

    public final int getTextSize() {
        return textSize;
    }
}
