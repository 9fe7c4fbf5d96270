package com.daltedex.literaturemodule.book.read.util;

/**
 * The reading position handed between the reader and the stored book: the byte offset of the
 * page from the chapter start (1-based; negative means the chapter start) and the chapter id.
 */
public class ReadPageManager {

    public static int openPageByteLength = -1;

    public static long chapterId = 1;

    public static int getOpenPageByteLength() {
        return openPageByteLength;
    }

    public static void setOpenPageByteLength(int byteLength) {
        openPageByteLength = byteLength;
    }

    public static long getChapterId() {
        return chapterId;
    }

    public static void setChapterId(long id) {
        chapterId = id;
    }
}
