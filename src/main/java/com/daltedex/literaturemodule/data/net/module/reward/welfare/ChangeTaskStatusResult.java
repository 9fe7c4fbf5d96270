/*
 * Carries the point balance in a task status change result. Gson leaves currentPoints at 0 when
 * the key is missing.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangeTaskStatusResult implements Serializable {

   @SerializedName("currentPoints")
   public int currentPoints;

    @Override
    public String toString() {
        return "ChangeTaskStatusResult{" +
                "currentPoints=" + currentPoints +
                '}';
    }
}
