package com.daltedex.literaturemodule.data.net.module.readfeedback;

import com.google.gson.t.c_2;

import java.io.Serializable;

public class ReadFeedbackResponse implements Serializable {

    @c_2("is_ios")
    public boolean isIOS;
    @c_2("timestamp")
    public long timestamp;
    @c_2("err_msg")
    public String errMsg;
    /**
     * result is untyped, so check its runtime type before casting it.
     */
    @c_2("result")
    public Object result;
    @c_2("req_id")
    public int reqId;
    @c_2("result_code")
    public int resultCode;
}
