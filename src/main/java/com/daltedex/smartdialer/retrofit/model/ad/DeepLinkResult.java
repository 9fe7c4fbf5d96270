/*
 * Gson envelope for the deep-link query: the "deeplink_data" entry list plus a separate "deeplink"
 * string.
 */
package com.daltedex.smartdialer.retrofit.model.ad;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DeepLinkResult implements Serializable {


    @SerializedName("deeplink_data")
    public ArrayList<DeepLinkModel> models;

    @SerializedName("deeplink")
    public String deeplink;


}
