/*
 * Holds the logged-in user's avatar, id, token and nickname, and converts a server UserInfoResult
 * into this form, choosing a generated default nickname when the server gives none.
 */
package com.daltedex.literaturemodule.user.account;

import android.text.TextUtils;

import com.daltedex.literaturemodule.data.net.module.account.UserInfoResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {

    @SerializedName("avatar")
    public String avatar;
    @SerializedName("userId")
    public String userId;
    @SerializedName("token")
    public String token;
    @SerializedName("nickname")
    public String nickname;

    /**
     * 转换
     *
     * @param userInfoResult
     * @return
     */
    public static UserInfo convert(UserInfoResult userInfoResult) {
        // Null input gives null. Only avatar and nickname are copied, so userId and token stay
        // null until a caller sets them.
        if (userInfoResult == null) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.avatar = userInfoResult.userImage;
        // The default nickname is "书友" plus six digits of the current millisecond time, skipping
        // its last two digits. For 1234567890123, substring(5, 11) gives "678901".
        String str = String.valueOf(System.currentTimeMillis());
        String idStr =  String.valueOf(str).substring(str.length() - 8, str.length() - 2);
        userInfo.nickname = TextUtils.isEmpty(userInfoResult.nickName) ? ("书友" + idStr) : userInfoResult.nickName;
        return userInfo;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "avatar='" + avatar + '\'' +
                ", userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
