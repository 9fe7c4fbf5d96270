/*
 * Holds the generated short URL together with its long URL. Gson reads both from snake_case keys
 * and leaves either null when it is absent.
 */
package com.daltedex.literaturemodule.data.net.module.shorturl;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GenShortUrlResult implements Serializable {
    @SerializedName("short_url")
    public String shortUrl;
    @SerializedName("long_url")
    public String longUrl;

    @Override
    public String toString() {
        return "GenShortUrlResult{" +
                "shortUrl='" + shortUrl + '\'' +
                ", longUrl='" + longUrl + '\'' +
                '}';
    }
}
