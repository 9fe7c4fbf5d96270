package com.daltedex.literaturemodule.data.net.module.shorturl;

import com.google.gson.t.c_2;

/**
 * Not Serializable, unlike GenShortUrlResult.
 */
public class GenShortUrlParam {
    @c_2("long_url")
    public String longUrl;
    @c_2("visit_statistic")
    public String visitStatistic;

    @Override
    public String toString() {
        return "GenShortUrlParam{" +
                "longUrl='" + longUrl + '\'' +
                ", visitStatistic='" + visitStatistic + '\'' +
                '}';
    }
}
