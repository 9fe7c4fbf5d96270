package com.daltedex.literaturemodule.book.read.page;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a chapter: its text lines, or a custom page ("cover") drawn by a view.
 * pageType is "line" for text, and becomes "ad" or "end_ad" once an ad is placed on the page.
 */
public class TxtPage {

    public int position;
    public int titleLines;
    public List<String> lines = new ArrayList<>();
    /**
     * Bytes of chapter text this page covers, and the 1-based offset of its first byte.
     */
    public int byteLength;
    public int byteLengthFromStart;
    public int chapterId;
    public String pageType = "line";
    public boolean isCustomView;
    public boolean hasDrawAd;

    public TxtPage() {
    }

    public TxtPage(int position, List<String> lines, int byteLength, int byteLengthFromStart, int chapterPos) {
        this.position = position;
        this.lines = lines;
        this.byteLength = byteLength;
        this.byteLengthFromStart = byteLengthFromStart;
        this.chapterId = chapterPos;
    }

    public TxtPage(boolean isCustomView, String pageType) {
        this.isCustomView = isCustomView;
        this.pageType = pageType;
    }
}
