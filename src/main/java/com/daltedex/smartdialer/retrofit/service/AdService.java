/*
 * Retrofit interface for two GET queries, returned as RxJava Observables. One fetches a module's
 * show status for a given app version, channel and event name. The other fetches a time
 * configuration for a token as a raw Gson JsonObject.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.FateModuleStatusModel;
import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AdService {

    @GET("/yellowpage_v3/matrix_fate/module_show_status/get")
    Observable<BaseResponse<FateModuleStatusModel>> getAdStatus(@Query("app_version") String appVersion,
                                                                @Query("channel_code") String channel_code,
                                                                @Query("event_name") String eventName);

    @GET("/yellowpage_v3/matrix_general/get_ots_time_config")
    Observable<BaseResponse<JsonObject>> getAdDuration(@Query("_token") String token);
}
