package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.annotations.SerializedName;

/**
 * Whether an ad module shows for an app version and channel.
 */
public class FateModuleStatusModel {

    @SerializedName("show")
    public boolean show;

    @SerializedName("event_name")
    public String eventName;
}
