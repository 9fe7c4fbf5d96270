/*
 * Envelope for the points-details reply: resultCode and errMsg come in the header, and result
 * holds a PointsDetailsResult with its details list.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointsDetailsResponse implements Serializable {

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
    public PointsDetailsResult result;

    /**
     * Only result is printed; the header fields do not appear.
     */
    @Override
    public String toString() {
        return "PointsDetailsResponse{" +
                "result=" + result +
                '}';
    }
}
