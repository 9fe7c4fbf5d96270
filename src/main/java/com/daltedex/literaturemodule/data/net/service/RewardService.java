/*
 * Declares one POST that sends the reading time and a sign value as query parameters, with no
 * body, and emits the parsed SyncReadTimeResponse.
 */
package com.daltedex.literaturemodule.data.net.service;

import com.daltedex.literaturemodule.data.net.module.user.SyncReadTimeResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface RewardService {

    @POST("/firefly/task_center/sync_reading_time")
    Observable<SyncReadTimeResponse> syncReadingTime(
            @retrofit2.http.Query("_token") String token,
            @retrofit2.http.Query("reading_time") long readingTime,
            @retrofit2.http.Query("sign")     String sign
    );

}
