/*
 * Carries the shared envelope keys with a ChoiceBean payload; it has no toString override, so
 * printing it shows only the class name and hash.
 */
package com.daltedex.literaturemodule.data.net.module.choice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChoiceResponse implements Serializable {

    @SerializedName("is_ios")
    public boolean isIos;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public ChoiceBean result;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;


}
