/*
 * Retrofit interface with one GET that reports user retention for a token, emitted as an RxJava
 * Observable.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ActiveRecordService {

    @GET("/page_v3/record_user_retention")
    Observable<BaseResponse<Map<Object, Object>>> markActiveStatus(@Query("_token") String token);
}
