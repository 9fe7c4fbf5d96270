package com.daltedex.literaturemodule.data.net.module.lottery.config;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * Envelope for the lottery configuration; result carries images, points, rewards and rules.
 */
public class LotteryConfigResponse implements Serializable {

    @c_2("is_ios")
    public boolean isIos;

    @c_2("timestamp")
    public String timestamp;

    @c_2("err_msg")
    public String errMsg;

    @c_2("result")
    public LotteryConfigResult result;

    @c_2("req_id")
    public int reqId;

    @c_2("result_code")
    public int resultCode;

    /**
     * Log-only text. LotteryConfigResult does not override toString, so result prints in the
     * default Object form.
     */
    @Override
    public String toString() {
        return "BookRespnse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }

}
