package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.FateModuleStatusModel;
import com.google.gson.m;

import retrofit2.v.e;
import retrofit2.v.q;

import rx.Observable;

public interface AdService {

    /**
     * All three values go out as plain strings, exactly as the caller passes them.
     */
    @e("/yellowpage_v3/matrix_fate/module_show_status/get")
    Observable<BaseResponse<FateModuleStatusModel>> getAdStatus(@q("app_version") String appVersion,
                                                                @q("channel_code") String channel_code,
                                                                @q("event_name") String eventName);

    /**
     * This takes only the token, unlike getAdStatus, which also sends version, channel and event.
     */
    @e("/yellowpage_v3/matrix_general/get_ots_time_config")
    Observable<BaseResponse<m>> getAdDuration(@q("_token") String token);
}
