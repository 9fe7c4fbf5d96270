/*
 * Pairs a BookDetailBean read from the book key with the channel code string from
 * real_channel_code; toString shows the code first, then the book through BookDetailBean.toString.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @Description 小说启动页书籍
 */
public class LaunchBookBean implements Serializable {


    /**
     * Launch Book
     */
    @SerializedName("book")
    public BookDetailBean book;

    /**
     * Launch Real ChannelCode
     */
    @SerializedName("real_channel_code")
    public String channelCode;


    @Override
    public String toString() {
        return "LaunchBookBean {" +
                "channelCode=" + channelCode +
                ", book=" + book +
                '}';
    }
}
