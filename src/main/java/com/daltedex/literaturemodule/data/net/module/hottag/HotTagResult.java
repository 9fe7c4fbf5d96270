/*
 * Holds a list of store books and can be passed between Android components as a Parcelable. The
 * list is written as a typed list and rebuilt through StoreBook.CREATOR.
 */
package com.daltedex.literaturemodule.data.net.module.hottag;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltedex.literaturemodule.data.net.module.store2.StoreBook;

import java.util.List;

public class HotTagResult implements Parcelable {

    public List<StoreBook> allBooksInfo;

    public HotTagResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.allBooksInfo);
    }

    protected HotTagResult(Parcel in) {
        // This read has to mirror writeToParcel, which writes a single typed list. A null list is
        // written as a -1 length marker and comes back as null.
        this.allBooksInfo = in.createTypedArrayList(StoreBook.CREATOR);
    }

    public static final Creator<HotTagResult> CREATOR = new Creator<HotTagResult>() {
        @Override
        public HotTagResult createFromParcel(Parcel source) {
            return new HotTagResult(source);
        }

        @Override
        public HotTagResult[] newArray(int size) {
            return new HotTagResult[size];
        }
    };
}
