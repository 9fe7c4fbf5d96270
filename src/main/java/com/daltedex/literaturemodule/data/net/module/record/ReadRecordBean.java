/*
 * Reading-history entry: a BookDetailBean extended with a shelved flag and a lastReadTime string.
 * It can be copied through clone() and is compared on the parent's fields plus the flag.
 */
package com.daltedex.literaturemodule.data.net.module.record;

import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ReadRecordBean extends BookDetailBean implements Cloneable {

    // 是否放入书架
    public boolean shelfed;
    // 阅读记录更新时间
    @SerializedName("lastReadTime")
    public String lastReadTime;

    @Override
    public Object clone() {
        // super.clone() does the copying. If it throws CloneNotSupportedException, the stack trace
        // is printed and null is returned, so callers get null rather than an exception.
        ReadRecordBean mine = null;
        try {
            mine = (ReadRecordBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return mine;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReadRecordBean)) return false;
        if (!super.equals(o)) return false;
        ReadRecordBean that = (ReadRecordBean) o;
        // lastReadTime is left out, so two records that differ only in read time are equal.
        // hashCode hashes the same parts to stay consistent.
        return shelfed == that.shelfed;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), shelfed);
    }

    @Override
    public String toString() {
        // Prints only the inherited lastReadChapterId and lastReadChapterTitle.
        return "TrumpetBean{" +
                "lastReadChapterId='" + lastReadChapterId + '\'' +
                ", lastReadChapterTitle='" + lastReadChapterTitle + '\'' +
                '}';
    }

}
