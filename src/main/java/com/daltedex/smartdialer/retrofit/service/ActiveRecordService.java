package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;

import java.util.Map;

import retrofit2.v.e;
import retrofit2.v.q;

import rx.Observable;

public interface ActiveRecordService {

    /**
     * The response payload is an untyped map wrapped in BaseResponse.
     */
    @e("/page_v3/record_user_retention")
    Observable<BaseResponse<Map<Object, Object>>> markActiveStatus(@q("_token") String token);
}
