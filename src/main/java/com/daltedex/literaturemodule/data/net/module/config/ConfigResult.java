/*
 * Configuration payload that Gson fills from JSON and that Android can pass in a Parcel.
 * writeToParcel and the Parcel constructor must handle scenes and interstitial in the same order,
 * or reading lands on the wrong values.
 */
package com.daltedex.literaturemodule.data.net.module.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigResult implements Parcelable {

  @SerializedName("interstitial")
  public InterstitialBean interstitial;

  public List<String> scenes;

  public ConfigResult() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeStringList(this.scenes);
    dest.writeParcelable(this.interstitial, flags);
  }

  /**
   * Reads back in the order written: the string list first, then the nested InterstitialBean
   * through its class loader.
   */
  protected ConfigResult(Parcel in) {
    this.scenes = in.createStringArrayList();
    this.interstitial = in.readParcelable(InterstitialBean.class.getClassLoader());
  }

  public static final Parcelable.Creator<ConfigResult> CREATOR =
      new Parcelable.Creator<ConfigResult>() {
        @Override
        public ConfigResult createFromParcel(Parcel source) {
          return new ConfigResult(source);
        }

        @Override
        public ConfigResult[] newArray(int size) {
          return new ConfigResult[size];
        }
      };

  @Override
  public String toString() {
    return "InterstitialResult{}";
  }
}
