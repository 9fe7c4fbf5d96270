/*
 * The book record of the newer store page, carried in the lists of StoreResult2, MustReadInfoBean
 * and BookCityBean and parcelled field by field. The order in which fields are declared differs
 * from the parcel order, since writeToParcel and the Parcel constructor follow their own shared
 * sequence, so a new field must be added at the same point in both. bookTags goes last as a typed
 * list of BookTag.
 */
package com.daltedex.literaturemodule.data.net.module.store2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StoreBook implements Parcelable {
    public String bookCoverImage;
    public int bookChapterNumber;//总章节数
    public String bookUploader;
    public int bookId;
    public String bookAuthor;
    public String bookTitle;
    public int bookScore;
    public int bookIsFinished;
    public String bookDesc;
    public int bookWordsNum;
    public String bookRecommendWords;
    public int bookChapterNumberNewest;
    public int hideStatus;
    public String bookBClassificationName;
    public int bookBClassification;
    public int bookAClassification;
    public String bookExtra;
    public int bookShowStatusV2;
    public String copyright_owner;
    public String bookLatestUpdateTime;
    public List<BookTag> bookTags;

    /**
     * The no-argument constructor for JSON mapping or manual building, which leaves every number
     * at 0 and every reference at null.
     */
    public StoreBook() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bookCoverImage);
        dest.writeInt(this.bookChapterNumber);
        dest.writeString(this.bookUploader);
        dest.writeInt(this.bookId);
        dest.writeString(this.bookAuthor);
        dest.writeInt(this.hideStatus);
        dest.writeString(this.bookTitle);
        dest.writeInt(this.bookAClassification);
        dest.writeString(this.bookRecommendWords);
        dest.writeInt(this.bookScore);
        dest.writeInt(this.bookIsFinished);
        dest.writeString(this.bookDesc);
        dest.writeInt(this.bookShowStatusV2);
        dest.writeInt(this.bookWordsNum);
        dest.writeInt(this.bookChapterNumberNewest);
        dest.writeString(this.bookBClassificationName);
        dest.writeInt(this.bookBClassification);
        dest.writeString(this.bookExtra);
        dest.writeString(this.copyright_owner);
        dest.writeString(this.bookLatestUpdateTime);
        dest.writeTypedList(this.bookTags);
    }

    /**
     * Reads in exactly the writeToParcel sequence and is reached only through CREATOR.
     */
    protected StoreBook(Parcel in) {
        this.bookCoverImage = in.readString();
        this.bookChapterNumber = in.readInt();
        this.bookUploader = in.readString();
        this.bookId = in.readInt();
        this.bookAuthor = in.readString();
        this.hideStatus = in.readInt();
        this.bookTitle = in.readString();
        this.bookAClassification = in.readInt();
        this.bookRecommendWords = in.readString();
        this.bookScore = in.readInt();
        this.bookIsFinished = in.readInt();
        this.bookDesc = in.readString();
        this.bookShowStatusV2 = in.readInt();
        this.bookWordsNum = in.readInt();
        this.bookChapterNumberNewest = in.readInt();
        this.bookBClassificationName = in.readString();
        this.bookBClassification = in.readInt();
        this.bookExtra = in.readString();
        this.copyright_owner = in.readString();
        this.bookLatestUpdateTime = in.readString();
        // Rebuilds the tags with BookTag.CREATOR; a tag list that was null when written comes back
        // as null.
        this.bookTags = in.createTypedArrayList(BookTag.CREATOR);
    }

    /**
     * Used by readParcelable and createTypedArrayList in the other store beans to rebuild books,
     * while newArray serves typed-array reads.
     */
    public static final Parcelable.Creator<StoreBook> CREATOR = new Parcelable.Creator<StoreBook>() {
        @Override
        public StoreBook createFromParcel(Parcel source) {
            return new StoreBook(source);
        }

        @Override
        public StoreBook[] newArray(int size) {
            return new StoreBook[size];
        }
    };
}
