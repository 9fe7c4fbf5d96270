/*
 * Retrofit interface whose single GET fetches deep-link data for a token, wrapped in BaseResponse.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.ad.DeepLinkResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface WakeupService {

    @GET("/yellowpage_v3/matrix_fate/deeplink")
    Observable<BaseResponse<DeepLinkResult>> queryDeepLink(@Query("_token") String token);

}
