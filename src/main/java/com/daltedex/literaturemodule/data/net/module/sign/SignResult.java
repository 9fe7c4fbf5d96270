/*
 * The middle layer of the sign-in reply, which unwraps the sign_in_result key into a
 * SignConfigDetailInfoBean.
 */
package com.daltedex.literaturemodule.data.net.module.sign;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignResult implements Serializable{
    @SerializedName("sign_in_result")
    public SignConfigDetailInfoBean signInResult;
}
