/*
 * Pairs a SignInDetailsBean with an int currentPoints. WelfareCenterResult reads the same
 * currentPoints key into a long.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignInResult implements Serializable {

    @SerializedName("signInDetails")
    public SignInDetailsBean signInDetails;

    @SerializedName("currentPoints")
    public int currentPoints;

    @Override
    public String toString() {
        return "SignInResult{" +
                "SignInDetailsBean='" + signInDetails + '\'' +
                "currentPoints='" + currentPoints + '\'' +
                '}';
    }
}
