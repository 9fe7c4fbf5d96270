package com.daltedex.literaturemodule.data.net.module.interest;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * Envelope around ReadInterestResult. timestamp is a String here but a long in
 * ReadFeedbackResponse.
 */
public class ReadInterestResponse implements Serializable {

    @c_2("is_ios")
    public boolean isIos;

    @c_2("timestamp")
    public String timestamp;

    @c_2("err_msg")
    public String errMsg;

    @c_2("result")
    public ReadInterestResult result;

    @c_2("req_id")
    public int reqId;

    @c_2("result_code")
    public int resultCode;
}
