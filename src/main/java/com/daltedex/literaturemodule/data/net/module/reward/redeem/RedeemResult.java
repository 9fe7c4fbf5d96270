/*
 * Body of a redeem reply. Unlike most beans here, its JSON keys are camelCase, so noAdsTime and
 * currentPoints map to keys with the same spelling.
 */
package com.daltedex.literaturemodule.data.net.module.reward.redeem;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedeemResult implements Serializable {

    @SerializedName("hint")
    public String hint;
    @SerializedName("noAdsTime")
    public int noAdsTime;
    @SerializedName("currentPoints")
    public int currentPoints;
    @SerializedName("timeShow")
    public String timeShow;

}
