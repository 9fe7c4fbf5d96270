package com.daltedex.literaturemodule.data.net.module.trumpet;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * Envelope with server status around a TrumpetResult. BookService.fetchTrumpet returns
 * BaseHttpResult<TrumpetResult>, not this type.
 */
public class TrumpetResponse implements Serializable {

    @c_2("is_ios")
    public boolean isIos;
    @c_2("timestamp")
    public String timestamp;
    @c_2("err_msg")
    public String errMsg;
    /**
     * Null until set, so check it before reading trumpetInfo.
     */
    @c_2("result")
    public TrumpetResult result;
    @c_2("req_id")
    public int reqId;
    @c_2("result_code")
    public int resultCode;
    
    @Override
    public String toString() {
        return "TrumpetResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
