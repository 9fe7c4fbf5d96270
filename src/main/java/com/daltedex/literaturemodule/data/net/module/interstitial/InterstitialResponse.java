package com.daltedex.literaturemodule.data.net.module.interstitial;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * Envelope for one interstitial entry, with the same field layout as the other response classes.
 */
public class InterstitialResponse  implements Serializable {

    @c_2("is_ios")
    public boolean isIos;
    @c_2("timestamp")
    public String timestamp;
    @c_2("err_msg")
    public String errMsg;
    @c_2("result")
    public InterstitialResult result;
    @c_2("req_id")
    public int reqId;
    @c_2("result_code")
    public int resultCode;

    /**
     * Readable dump for logging; result is printed through InterstitialResult.toString.
     */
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
