package com.daltedex.literaturemodule.data.net.module.shorturl;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * Serializable, unlike the GenShortUrlResponse that holds it.
 */
public class GenShortUrlResult implements Serializable {
    @c_2("short_url")
    public String shortUrl;
    /**
     * Same annotation string as GenShortUrlParam.longUrl.
     */
    @c_2("long_url")
    public String longUrl;

    @Override
    public String toString() {
        return "GenShortUrlResult{" +
                "shortUrl='" + shortUrl + '\'' +
                ", longUrl='" + longUrl + '\'' +
                '}';
    }
}
