/*
 * Wraps the trumpet_info JSON array as a TrumpetBean list; Gson leaves the list null when the key
 * is absent, and toString then prints null.
 */
package com.daltedex.literaturemodule.data.net.module.trumpet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrumpetResult implements Serializable {
    @SerializedName("trumpet_info")
    public List<TrumpetBean> trumpetInfo;

    @Override
    public String toString() {
        return "TrumpetResult{" +
                "trumpetInfo=" + trumpetInfo +
                '}';
    }
}
