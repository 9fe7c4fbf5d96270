/*
 * Parcelable counterpart of ChangeBookBean that holds StoreBook items, so a block can be passed
 * between Android components. writeToParcel and the Parcel constructor must keep the same field
 * order for the round trip to work.
 */
package com.daltedex.literaturemodule.book.store.change;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltedex.literaturemodule.data.net.module.store2.StoreBook;

import java.util.List;

public class ChangeBookBean2 implements Parcelable {
    public String blockDesc;
    public String blockExtra;
    public String blockName;
    public List<StoreBook> blockBooks;

    /**
     * Leaves every field null; callers fill the public fields directly.
     */
    public ChangeBookBean2() {
        super();
    }

    @Override
    public String toString() {
        return "ChangeBookBean{" +
                "blockDesc='" + blockDesc + '\'' +
                ", blockExtra='" + blockExtra + '\'' +
                ", blockName='" + blockName + '\'' +
                ", blockBooks=" + blockBooks +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written holds file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.blockDesc);
        dest.writeString(this.blockExtra);
        dest.writeString(this.blockName);
        // writeTypedList writes the size and then each StoreBook's own parcel data, or -1 for a
        // null list. createTypedArrayList reads this back with StoreBook.CREATOR.
        dest.writeTypedList(this.blockBooks);
    }

    protected ChangeBookBean2(Parcel in) {
        this.blockDesc = in.readString();
        this.blockExtra = in.readString();
        this.blockName = in.readString();
        this.blockBooks = in.createTypedArrayList(StoreBook.CREATOR);
    }

    public static final Parcelable.Creator<ChangeBookBean2> CREATOR = new Parcelable.Creator<ChangeBookBean2>() {
        @Override
        public ChangeBookBean2 createFromParcel(Parcel source) {
            return new ChangeBookBean2(source);
        }

        @Override
        public ChangeBookBean2[] newArray(int size) {
            return new ChangeBookBean2[size];
        }
    };
}
