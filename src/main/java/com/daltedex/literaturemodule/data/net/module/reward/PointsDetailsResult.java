/*
 * Holds the details array, read into PointsDetailsBean entries; the field stays null when the key
 * is absent.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PointsDetailsResult implements Serializable {

    @SerializedName("details")
    public List<PointsDetailsBean> pointsDetailsBeanList;

}
