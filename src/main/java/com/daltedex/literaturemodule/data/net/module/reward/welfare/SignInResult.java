package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * Shares signInDetails and currentPoints with WelfareCenterResult, but currentPoints is an int
 * here and a long there.
 */
public class SignInResult implements Serializable {

    @c_2("signInDetails")
    public SignInDetailsBean signInDetails;

    @c_2("currentPoints")
    public int currentPoints;

    @Override
    public String toString() {
        return "SignInResult{" +
                "SignInDetailsBean='" + signInDetails + '\'' +
                "currentPoints='" + currentPoints + '\'' +
                '}';
    }
}
