/*
 * Parcelable list of ChangeBookBean2 blocks, the counterpart of ChangeBookResult for passing
 * between components. writeList and readList must stay paired.
 */
package com.daltedex.literaturemodule.book.store.change;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChangeBookResult2 implements Parcelable {
    public List<ChangeBookBean2> changeBooks;


    public ChangeBookResult2() {
        super();
    }

    @Override
    public String toString() {
        return "ChangeBookResult{" +
                "changeBooks=" + changeBooks +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores the size and then each element through writeValue, tagged with its type
        // so readList can rebuild it.
        dest.writeList(this.changeBooks);
    }

    protected ChangeBookResult2(Parcel in) {
        // Starts as an empty ArrayList because readList appends into the list it is given, so the
        // field is never null after unparceling.
        this.changeBooks = new ArrayList<>();
        in.readList(this.changeBooks, ChangeBookBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChangeBookResult2> CREATOR = new Parcelable.Creator<ChangeBookResult2>() {
        @Override
        public ChangeBookResult2 createFromParcel(Parcel source) {
            return new ChangeBookResult2(source);
        }

        @Override
        public ChangeBookResult2[] newArray(int size) {
            return new ChangeBookResult2[size];
        }
    };
}
