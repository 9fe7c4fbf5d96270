/*
 * Carries the payload of a reading-time sync: the today_reading_time count and the encryptUserId
 * string, each filled by Gson from the JSON key of the same name.
 */
package com.daltedex.literaturemodule.data.net.module.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyncReadTimeResult implements Serializable{

    @SerializedName("today_reading_time")
    public int today_reading_time;
    @SerializedName("encryptUserId")
    public String encryptUserId;

    @Override
    public String toString() {
        return "SyncReadTimeResult{" +
                "today_reading_time=" + today_reading_time +
                ", encryptUserId='" + encryptUserId + '\'' +
                '}';
    }
}
