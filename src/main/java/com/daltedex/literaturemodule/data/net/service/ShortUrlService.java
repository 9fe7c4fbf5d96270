/*
 * Declares one POST that sends a GenShortUrlParam as the converted request body, with the token as
 * a query parameter, and emits the GenShortUrlResponse.
 */
package com.daltedex.literaturemodule.data.net.service;

import com.daltedex.literaturemodule.data.net.module.shorturl.GenShortUrlParam;
import com.daltedex.literaturemodule.data.net.module.shorturl.GenShortUrlResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ShortUrlService {

    @POST("/short_url/gen")
    Observable<GenShortUrlResponse> genShortUrl(
            @retrofit2.http.Query("_token") String token,
            @Body            GenShortUrlParam genShortUrlParam
    );
}
