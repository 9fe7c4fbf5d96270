/*
 * Maps longUrl and visitStatistic to snake_case JSON keys. When Gson serializes it with default
 * settings, any field left null is omitted from the output.
 */
package com.daltedex.literaturemodule.data.net.module.shorturl;

import com.google.gson.annotations.SerializedName;

public class GenShortUrlParam {
    @SerializedName("long_url")
    public String longUrl;
    @SerializedName("visit_statistic")
    public String visitStatistic;

    @Override
    public String toString() {
        return "GenShortUrlParam{" +
                "longUrl='" + longUrl + '\'' +
                ", visitStatistic='" + visitStatistic + '\'' +
                '}';
    }
}
