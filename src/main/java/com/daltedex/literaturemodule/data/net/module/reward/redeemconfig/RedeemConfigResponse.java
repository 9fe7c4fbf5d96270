/*
 * Envelope for the redeem configuration: header fields plus a RedeemConfigResult body with the
 * current points, the exchange card and the rules list.
 */
package com.daltedex.literaturemodule.data.net.module.reward.redeemconfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedeemConfigResponse implements Serializable {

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
    public RedeemConfigResult result;

    /**
     * Prints only result, whose toString lists the points and rules.
     */
    @Override
    public String toString() {
        return "WelfareCenterResult{" +
                "result=" + result +
                '}';
    }

}
