package com.daltedex.literaturemodule.data.net.module.store2;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A content tag of a book. Parcelable for StoreBook, Serializable for BookDetailBean.
 */
public class BookTag implements Parcelable, Serializable {
    public String name;

    public BookTag() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
    }

    protected BookTag(Parcel in) {
        this.name = in.readString();
    }

    public static final Parcelable.Creator<BookTag> CREATOR = new Parcelable.Creator<BookTag>() {
        @Override
        public BookTag createFromParcel(Parcel source) {
            return new BookTag(source);
        }

        @Override
        public BookTag[] newArray(int size) {
            return new BookTag[size];
        }
    };
}
