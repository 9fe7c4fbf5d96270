/*
 * Envelope for a redeem call: header fields plus a RedeemResult body carrying hint, noAdsTime,
 * currentPoints and timeShow.
 */
package com.daltedex.literaturemodule.data.net.module.reward.redeem;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedeemResponse implements Serializable {

    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("is_ios")
    public boolean isIOS;

    @SerializedName("result")
    public RedeemResult result;

    /**
     * Only result is printed, so resultCode and errMsg must be read from the fields directly.
     */
    @Override
    public String toString() {
        return "WelfareCenterResult{" +
                "result=" + result +
                '}';
    }

}
