/*
 * Holds a target string and a URL, read by Gson and also parcelable, so a ConfigResult can carry
 * it through a Parcel.
 */
package com.daltedex.literaturemodule.data.net.module.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InterstitialBean implements Parcelable {

  @SerializedName("target")
  public String target;
  @SerializedName("url")
  public String url;

  public InterstitialBean() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Order matters: the constructor reads target then url, so swapping either side swaps the two
    // values.
    dest.writeString(this.target);
    dest.writeString(this.url);
  }

  protected InterstitialBean(Parcel in) {
    this.target = in.readString();
    this.url = in.readString();
  }

  /**
   * Android looks up this static field to rebuild the object, including inside ConfigResult's
   * readParcelable call.
   */
  public static final Parcelable.Creator<InterstitialBean> CREATOR =
      new Parcelable.Creator<InterstitialBean>() {
        @Override
        public InterstitialBean createFromParcel(Parcel source) {
          return new InterstitialBean(source);
        }

        @Override
        public InterstitialBean[] newArray(int size) {
          return new InterstitialBean[size];
        }
      };
}
