package com.daltedex.literaturemodule.data.net.service;

import com.daltedex.literaturemodule.data.net.module.shorturl.GenShortUrlParam;
import com.daltedex.literaturemodule.data.net.module.shorturl.GenShortUrlResponse;

import io.reactivex.q;

import retrofit2.v.a_2;
import retrofit2.v.l;

public interface ShortUrlService {

    /**
     * The token goes as a query value, while the whole GenShortUrlParam object is passed as the
     * second argument.
     */
    @l("/short_url/gen")
    q<GenShortUrlResponse> genShortUrl(
            @retrofit2.v.q("_token") String token,
            @a_2            GenShortUrlParam genShortUrlParam
    );
}
