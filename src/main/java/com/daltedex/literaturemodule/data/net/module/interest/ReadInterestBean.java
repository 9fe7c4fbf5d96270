/*
 * Gson model for one reading-interest category, mapping the JSON keys classificationId and
 * classificationDesc onto sortId and sortDesc.
 */
package com.daltedex.literaturemodule.data.net.module.interest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReadInterestBean implements Serializable {

    @SerializedName("classificationId")
    public int sortId;

    @SerializedName("classificationDesc")
    public String sortDesc;
}
