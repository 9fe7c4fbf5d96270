/*
 * Holds one book's detail record, filled by Gson from the JSON key given in each @SerializedName,
 * and reused as the book element in BookResult, ShelfBooksResult and LaunchBookBean. Identity
 * rests on bookId alone: equals and hashCode both read only that field, so two copies of one book
 * with different titles or reading progress count as one entry in sets and map keys.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.daltedex.literaturemodule.data.net.module.store2.BookTag;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class BookDetailBean implements Serializable{

    @SerializedName("bookAuthor")
    public String bookAuthor;
    @SerializedName("bookAClassification")
    public int bookAClassification;
    @SerializedName("bookBClassification")
    public int bookBClassification;
    @SerializedName("bookUploader")
    public String bookUploader;
    @SerializedName("bookTitle")
    public String bookTitle;
    @SerializedName("bookCoverImage")
    public String bookCoverImage;
    @SerializedName("bookChapterNumber")
    public int bookChapterNumber;
    @SerializedName("bookChapterNumberNewest")
    public int bookChapterNumberNewest;
    /**
     * Sole field read by equals and hashCode; changing it on an object already stored in a HashSet
     * or used as a HashMap key leaves it filed under the old hash.
     */
    @SerializedName("bookId")
    public long bookId;
    @SerializedName("bookIsFinished")
    public int bookIsFinished;
    @SerializedName("bookRecommendWords")
    public String bookRecommendWords;
    @SerializedName("lastReadChapterTitle")
    public String lastReadChapterTitle;

    public int gender;

    /**
     * 作品简介
     */
    @SerializedName("bookDesc")
    public String bookDesc;

    /**
     * 作品最后一次更新时间
     */
    @SerializedName("bookLatestUpdateTime")
    public String bookLatestUpdateTime;
    /**
     * 作品状态
     */
    @SerializedName("bookShowStatus")
    public String bookShowStatus;

    /**
     * 版权方
     */
    @SerializedName("copyright_owner")
    public String copyrightOwner;

    /**
     * 总字数（单位：字）
     */
    @SerializedName("bookWordsNum")
    public int bookWordsNum;

    /**
     * B类分类名
     */
    @SerializedName("bookBClassificationName")
    public String bookBClassificationName;

    /**
     * 评分
     */
    @SerializedName("bookScore")
    public int bookScore;

    /**
     * 上一次最后阅读章节Id
     */
    @SerializedName("lastReadChapterId")
    public long lastReadChapterId;

    /**
     * 书籍对应的当前阅读进度
     */
    @SerializedName("readWordLen")
    public int readWordLen;

    /**
     * 书籍对应的章节列表（目录页）
     */
    @SerializedName("bookChapterAllInfo")
    public List<ChapterBean> chapters;

    /**
     * 书籍：内容标签
     */
    @SerializedName("bookTags")
    public List<BookTag> bookTags;

    /**
     * Compares by exact class and bookId only, so a subclass instance never equals a
     * BookDetailBean, while two beans with bookId 42 but different titles or readWordLen are
     * equal.
     */
    @Override
    public boolean equals(Object  o) {
        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        BookDetailBean bookDetailBean = (BookDetailBean) o;
        if (this.bookId != bookDetailBean.bookId)return false;
        return true;
    }

    /**
     * Hashes only bookId to stay consistent with equals; Objects.hash boxes it into a one-element
     * array, so bookId 42 gives 31 * 1 + 42 = 73.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.bookId);
    }

    /**
     * Prints only a subset of the fields; chapters is expanded through ChapterBean.toString, which
     * includes each chapter's full content, so the string grows with the chapter text.
     */
    @Override
    public String toString() {
        return "BookDetailBean{" +
                "bookId=" + bookId +
                ", bookTitle='" + bookTitle + '\'' +
                ", bookAuthor='" + bookAuthor + '\'' +
                ", bookDesc='" + bookDesc + '\'' +
                ", bookAClassification=" + bookAClassification +
                ", bookBClassification=" + bookBClassification +
                ", bookCoverImage='" + bookCoverImage + '\'' +
                ", bookChapterNumber=" + bookChapterNumber +
                ", bookUploader='" + bookUploader + '\'' +
                ", bookChapterNumberNewest=" + bookChapterNumberNewest +
                ", bookIsFinished=" + bookIsFinished +
                ", chapters=" + chapters +
                ", bookRecommendWords=" + bookRecommendWords +
                ", bookLatestUpdateTime=" + bookLatestUpdateTime +
                '}';
    }
}
