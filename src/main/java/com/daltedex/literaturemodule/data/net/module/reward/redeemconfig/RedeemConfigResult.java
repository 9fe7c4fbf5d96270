/*
 * Body of the redeem configuration: currentPoints, one ExchangeAwardInfo and an ArrayList of
 * ExchangeRulesBean, mapped from camelCase keys.
 */
package com.daltedex.literaturemodule.data.net.module.reward.redeemconfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RedeemConfigResult implements Serializable {

    @SerializedName("currentPoints")
    public int currentPoints;

    @SerializedName("exchangeAwardInfo")
    public ExchangeAwardInfo exchangeAwardInfo;

    /**
     * Declared as ArrayList, so Gson builds that concrete type; the field is null when
     * exchangeRules is absent.
     */
    @SerializedName("exchangeRules")
    public ArrayList<ExchangeRulesBean> exchangeRules;

    /**
     * exchangeAwardInfo is left out of the printed text.
     */
    @Override
    public String toString() {
        return "RedeemResult{" +
                "currentPoints=" + currentPoints +
                ", exchangeRules=" + exchangeRules +
                '}';
    }

}
