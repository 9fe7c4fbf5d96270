/*
 * Groups an exchange section's title and subtitle with two cards, an ExchangAwardChipInfo and an
 * AwardChipsInfo; RedeemConfigResult holds it under exchangeAwardInfo.
 */
package com.daltedex.literaturemodule.data.net.module.reward.redeemconfig;

import java.io.Serializable;

public class ExchangeAwardInfo implements Serializable {

    private String title;
    private String subtitle;
    private ExchangAwardChipInfo exchangAwardChipInfo;
    private AwardChipsInfo getAwardChipsInfo;



    public ExchangAwardChipInfo getExchangeAwardChipInfo() {
        return exchangAwardChipInfo;
    }


    public AwardChipsInfo getGetAwardChipsInfo() {
        return getAwardChipsInfo;
    }


    public String getSubtitle() {
        return subtitle;
    }


    public String getTitle() {
        return title;
    }


    /**
     * Writes the field that getExchangeAwardChipInfo returns, even though the names differ.
     */
    public void setExchangPhoneChipInfo(ExchangAwardChipInfo exchangPhoneChipInfo) {
        this.exchangAwardChipInfo = exchangPhoneChipInfo;
    }


    public void setGetPhoneChipsInfo(AwardChipsInfo getPhoneChipsInfo) {
        this.getAwardChipsInfo = getPhoneChipsInfo;
    }


    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    public void setTitle(String title) {
        this.title = title;
    }
}
