/*
 * The payload of the newer store call: a list of BookCityBean sections, a flat StoreBook list and
 * a nullable lastPage flag. It is Parcelable, so a whole page can be handed over at once.
 */
package com.daltedex.literaturemodule.data.net.module.store2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StoreResult2 implements Parcelable {

    public List<StoreBook> storeBooks;

    /**
     * A boxed Boolean, so a missing key stays null rather than becoming false; writeValue and
     * readValue keep that null through a parcel round trip.
     */
    public Boolean lastPage;

    public StoreResult2() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.allSectionInfo);
        dest.writeTypedList(this.storeBooks);
        dest.writeValue(this.lastPage);
    }

    protected StoreResult2(Parcel in) {
        this.allSectionInfo = in.createTypedArrayList(BookCityBean.CREATOR);
        this.storeBooks = in.createTypedArrayList(StoreBook.CREATOR);
        this.lastPage = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<StoreResult2> CREATOR = new Parcelable.Creator<StoreResult2>() {
        @Override
        public StoreResult2 createFromParcel(Parcel source) {
            return new StoreResult2(source);
        }

        @Override
        public StoreResult2[] newArray(int size) {
            return new StoreResult2[size];
        }
    };

    public List<BookCityBean> allSectionInfo;

}
