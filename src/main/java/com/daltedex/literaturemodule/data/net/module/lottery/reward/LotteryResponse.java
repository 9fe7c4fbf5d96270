package com.daltedex.literaturemodule.data.net.module.lottery.reward;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * Envelope for a single draw; result holds the outcome.
 */
public class LotteryResponse implements Serializable {

    @c_2("is_ios")
    public boolean isIos;

    @c_2("timestamp")
    public String timestamp;

    @c_2("err_msg")
    public String errMsg;

    @c_2("result")
    public LotteryResult result;

    @c_2("req_id")
    public int reqId;

    @c_2("result_code")
    public int resultCode;

    /**
     * Log-only text. LotteryResult has no toString override, so result prints in the default
     * Object form.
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
