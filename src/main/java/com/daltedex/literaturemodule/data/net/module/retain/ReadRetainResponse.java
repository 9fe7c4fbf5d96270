package com.daltedex.literaturemodule.data.net.module.retain;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * Envelope with a typed result. timestamp is a long here, unlike the String in the interest and
 * lottery responses.
 */
public class ReadRetainResponse implements Serializable {

    @c_2("is_ios")
    public boolean isIOS;
    @c_2("timestamp")
    public long timestamp;
    @c_2("err_msg")
    public String errMsg;
    @c_2("result")
    public ReadRetainResult result;
    @c_2("req_id")
    public int reqId;
    @c_2("result_code")
    public int resultCode;
}
