package com.daltedex.literaturemodule.data.net.service;

import com.daltedex.literaturemodule.data.net.module.user.SyncReadTimeResponse;

import io.reactivex.q;

import retrofit2.v.l;

public interface RewardService {

    /**
     * readingTime is sent as a long, but SyncReadTimeResult.today_reading_time comes back as an
     * int.
     */
    @l("/firefly/task_center/sync_reading_time")
    q<SyncReadTimeResponse> syncReadingTime(
            @retrofit2.v.q("_token") String token,
            @retrofit2.v.q("reading_time") long readingTime,
            @retrofit2.v.q("sign")     String sign
    );

}
