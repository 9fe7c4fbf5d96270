/*
 * Gson payload of the reading-interest envelope. The JSON array userClassificationInfo becomes a
 * list of ReadInterestBean entries, and stays null when the key is absent.
 */
package com.daltedex.literaturemodule.data.net.module.interest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReadInterestResult implements Serializable {

    @SerializedName("userClassificationInfo")
    public List<ReadInterestBean> userClassificationInfo;
}
