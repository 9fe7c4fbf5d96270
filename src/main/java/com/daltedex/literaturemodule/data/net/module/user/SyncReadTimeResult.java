package com.daltedex.literaturemodule.data.net.module.user;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * Holds today's reading total as an int, along with the user id exactly as received.
 */
public class SyncReadTimeResult implements Serializable{

    /**
     * Named in toString too, so rename both together.
     */
    @c_2("today_reading_time")
    public int today_reading_time;
    @c_2("encryptUserId")
    public String encryptUserId;

    @Override
    public String toString() {
        return "SyncReadTimeResult{" +
                "today_reading_time=" + today_reading_time +
                ", encryptUserId='" + encryptUserId + '\'' +
                '}';
    }
}
