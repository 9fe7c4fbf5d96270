package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.t.c_2;

import java.io.Serializable;


/**
 * Envelope holding one WelfareCenterResult; timestamp is a long here but a String in
 * ShelfCacheResponse and GenShortUrlResponse.
 */
public class WelfareCenterResponse implements Serializable{


    @c_2("result_code")
    public int resultCode;
    @c_2("err_msg")
    public String errMsg;
    @c_2("is_ios")
    public boolean isIOS;
    @c_2("timestamp")
    public long timestamp;
    @c_2("req_id")
    public int reqId;

    @c_2("result")
    public WelfareCenterResult result;

    @Override
    public String toString() {
        return "WelfareCenterResult{" +
                "result=" + result +
                '}';
    }

}
