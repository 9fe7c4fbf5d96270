/*
 * Gson payload that maps the read_record array to ReadRecordBean entries, plus an encryptUserId
 * string.
 */
package com.daltedex.literaturemodule.data.net.module.record;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReadRecordResult implements Serializable {

    @SerializedName("read_record")
    public List<ReadRecordBean> readingRecordList;

    @SerializedName("encryptUserId")
    public String encryptUserId;

    /**
     * Each list entry prints through ReadRecordBean.toString, so only the chapter id and title
     * appear for each record.
     */
    @Override
    public String toString() {
        return "ReadRecordResult{" +
                "readingRecordList=" + readingRecordList +
                "encryptUserId=" + encryptUserId +
                '}';
    }
}
