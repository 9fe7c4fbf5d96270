/*
 * Gson envelope for the reading-interest call. The status fields result_code, err_msg, req_id and
 * timestamp sit beside the payload, which is parsed into ReadInterestResult under the JSON key
 * result.
 */
package com.daltedex.literaturemodule.data.net.module.interest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReadInterestResponse implements Serializable {

    @SerializedName("is_ios")
    public boolean isIos;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("err_msg")
    public String errMsg;

    @SerializedName("result")
    public ReadInterestResult result;

    @SerializedName("req_id")
    public int reqId;

    @SerializedName("result_code")
    public int resultCode;
}
