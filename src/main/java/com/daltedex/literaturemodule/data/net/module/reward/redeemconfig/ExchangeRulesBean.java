/*
 * One redeem rule from the exchangeRules array, with its id, points cost, texts and timeShow, each
 * mapped from a camelCase key.
 */
package com.daltedex.literaturemodule.data.net.module.reward.redeemconfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExchangeRulesBean implements Serializable {
    @SerializedName("timeShow")
    public String timeShow;
    @SerializedName("needPoints")
    public int needPoints;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("tips")
    public String tips;

    /**
     * Prints only subtitle, id and title, so timeShow, needPoints and tips stay out of logs.
     */
    @Override
    public String toString() {
        return "ExchangeRulesBean{" +
                "subtitle='" + subtitle + '\'' +
                ", id=" + id +
                ", title='" + title + '\'' +
                '}';
    }
}
