/*
 * One section of the store home list, used as an adapter item through MultiItemEntity and passed
 * around as a Parcelable. getItemType returns type, which the multi-type adapter uses as the view
 * type, and the optional fields hold the content of whatever kind of section this is, such as
 * banners, sub-rankings, book lists, tags or a single book. writeToParcel and the Parcel
 * constructor must walk the fields in the same order. StoreResult2 keeps a list of these sections
 * as allSectionInfo.
 */
package com.daltedex.literaturemodule.data.net.module.store2;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class BookCityBean implements MultiItemEntity, Parcelable {

    public int type;
    public String title;
    public String subtitle;
    public List<BannerInfoBean> topBannersInfo;
    public List<SubRankingInfoBean> subRankingInfo;
    public List<StoreBook> mustReadInfo;
    public MustReadInfoBean guessLikeInfo;
    public List<BannerInfoBean> bannersInfo;
    public List<StoreBook> masterpieceInfo;

    public List<TagInfoBean> tagsInfo;
    public MustReadInfoBean moreInfo;
    public List<StoreBook> maxSixInfo;
    public StoreBook storeBook;
    /**
     * Nothing in the code shown sets position or realType; both are parcelled last, with realType
     * written before position.
     */
    public int position;
    public int realType;

    public BookCityBean() {
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeTypedList(this.topBannersInfo);
        dest.writeList(this.subRankingInfo);
        dest.writeTypedList(this.mustReadInfo);
        // Single objects go through writeParcelable, which also records the class name so that
        // readParcelable can find its CREATOR; a null is written as a marker and read back as
        // null.
        dest.writeParcelable(this.guessLikeInfo, flags);
        dest.writeTypedList(this.bannersInfo);
        dest.writeTypedList(this.masterpieceInfo);
        dest.writeTypedList(this.tagsInfo);
        dest.writeTypedList(this.maxSixInfo);
        dest.writeParcelable(this.moreInfo, flags);
        dest.writeParcelable(this.storeBook, flags);
        dest.writeInt(this.realType);
        dest.writeInt(this.position);
    }

    protected BookCityBean(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        this.subtitle = in.readString();
        // createTypedArrayList returns null when a null list was written, so an empty list comes
        // back empty and a null list comes back null.
        this.topBannersInfo = in.createTypedArrayList(BannerInfoBean.CREATOR);
        // readList fills an existing list, so one is created here first, which means
        // subRankingInfo is non-null after unparcelling even if it was null when written.
        this.subRankingInfo = new ArrayList<SubRankingInfoBean>();
        in.readList(this.subRankingInfo, SubRankingInfoBean.class.getClassLoader());
        this.mustReadInfo = in.createTypedArrayList(StoreBook.CREATOR);
        this.guessLikeInfo = in.readParcelable(MustReadInfoBean.class.getClassLoader());
        this.bannersInfo = in.createTypedArrayList(BannerInfoBean.CREATOR);
        this.masterpieceInfo = in.createTypedArrayList(StoreBook.CREATOR);
        this.tagsInfo = in.createTypedArrayList(TagInfoBean.CREATOR);
        this.maxSixInfo = in.createTypedArrayList(StoreBook.CREATOR);
        this.moreInfo = in.readParcelable(MustReadInfoBean.class.getClassLoader());
        this.storeBook = in.readParcelable(StoreBook.class.getClassLoader());
        this.realType = in.readInt();
        this.position = in.readInt();
    }

    public static final Creator<BookCityBean> CREATOR = new Creator<BookCityBean>() {
        @Override
        public BookCityBean createFromParcel(Parcel source) {
            return new BookCityBean(source);
        }

        @Override
        public BookCityBean[] newArray(int size) {
            return new BookCityBean[size];
        }
    };
}
