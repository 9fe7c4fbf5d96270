package com.daltedex.literaturemodule.data.net.module.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoResult implements Serializable {

    @SerializedName("userImage")
    public String userImage;
    @SerializedName("nickName")
    public String nickName;

    @Override
    public String toString() {
        return "UserInfoResult{" +
                "userImage='" + userImage + '\'' +
                ", nickName='" + nickName + '\'' +
                '}';
    }
}
