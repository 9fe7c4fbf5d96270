/*
 * A banner entry (image URL and size, title, description and the traget string) that Android can
 * pass through a Parcel. The fields use snake_case names with no annotations, so any Gson mapping
 * matches them exactly as spelled.
 */
package com.daltedex.literaturemodule.data.net.module.store2;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerInfoBean implements Parcelable {
    public String desc;
    public String image_url;
    public int image_height;
    public int image_width;
    public String traget;
    public String title;

    /**
     * The empty constructor lets Gson or callers create an instance first and then fill the public
     * fields.
     */
    public BannerInfoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.image_width);
        dest.writeInt(this.image_height);
        dest.writeString(this.image_url);
        dest.writeString(this.desc);
        dest.writeString(this.traget);
    }

    /**
     * Mirrors writeToParcel step for step and is reached through CREATOR.
     */
    protected BannerInfoBean(Parcel in) {
        this.title = in.readString();
        this.image_width = in.readInt();
        this.image_height = in.readInt();
        this.image_url = in.readString();
        this.desc = in.readString();
        this.traget = in.readString();
    }

    public static final Parcelable.Creator<BannerInfoBean> CREATOR = new Parcelable.Creator<BannerInfoBean>() {
        @Override
        public BannerInfoBean createFromParcel(Parcel source) {
            return new BannerInfoBean(source);
        }

        @Override
        public BannerInfoBean[] newArray(int size) {
            return new BannerInfoBean[size];
        }
    };
}
