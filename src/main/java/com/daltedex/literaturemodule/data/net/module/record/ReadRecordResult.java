package com.daltedex.literaturemodule.data.net.module.record;

import com.google.gson.t.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Reading history plus encryptUserId. The list is null until set, and its entries compare by book
 * data and shelfed.
 */
public class ReadRecordResult implements Serializable {

    @c_2("read_record")
    public List<ReadRecordBean> readingRecordList;

    @c_2("encryptUserId")
    public String encryptUserId;

    @Override
    public String toString() {
        return "ReadRecordResult{" +
                "readingRecordList=" + readingRecordList +
                "encryptUserId=" + encryptUserId +
                '}';
    }
}
