package com.daltedex.smartdialer.retrofit.model.ad;

import com.google.gson.t.c_2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds one response: a list of deep link models plus a single deeplink string.
 */
public class DeepLinkResult implements Serializable {


    @c_2("deeplink_data")
    public ArrayList<DeepLinkModel> models;

    @c_2("deeplink")
    public String deeplink;


}
