/*
 * Gson envelope for the interstitial call, carrying the status fields and an InterstitialResult
 * payload under result. Being Serializable, it can be passed whole, with its payload, through Java
 * serialization.
 */
package com.daltedex.literaturemodule.data.net.module.interstitial;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InterstitialResponse  implements Serializable {

    @SerializedName("is_ios")
    public boolean isIos;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public InterstitialResult result;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;

    /**
     * Builds a one-line debug string of all six fields. The result part comes from
     * InterstitialResult.toString(), or is the text null when no payload was parsed.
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
