/*
 * A titled block of StoreBook entries (name, description, an extra string and a book list) that
 * BookCityBean embeds as guessLikeInfo and moreInfo. It is Parcelable so that it can travel inside
 * a parcelled BookCityBean, and both directions use the order desc, extra, name, books.
 */
package com.daltedex.literaturemodule.data.net.module.store2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MustReadInfoBean implements Parcelable {
    public String blockDesc;
    public String blockExtra;
    public String blockName;
    public List<StoreBook> blockBooks;

    /**
     * The no-argument constructor allows the instance to be built first and filled field by field.
     */
    public MustReadInfoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.blockDesc);
        dest.writeString(this.blockExtra);
        dest.writeString(this.blockName);
        // A null book list is written as a marker and read back as null by createTypedArrayList,
        // not as an empty list.
        dest.writeTypedList(this.blockBooks);
    }

    /**
     * Must read in the same order that writeToParcel writes, because any shift would turn a string
     * slot into the list header.
     */
    protected MustReadInfoBean(Parcel in) {
        this.blockDesc = in.readString();
        this.blockExtra = in.readString();
        this.blockName = in.readString();
        this.blockBooks = in.createTypedArrayList(StoreBook.CREATOR);
    }

    public static final Parcelable.Creator<MustReadInfoBean> CREATOR = new Parcelable.Creator<MustReadInfoBean>() {
        @Override
        public MustReadInfoBean createFromParcel(Parcel source) {
            return new MustReadInfoBean(source);
        }

        @Override
        public MustReadInfoBean[] newArray(int size) {
            return new MustReadInfoBean[size];
        }
    };
}
