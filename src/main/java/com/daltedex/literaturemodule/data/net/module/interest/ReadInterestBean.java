package com.daltedex.literaturemodule.data.net.module.interest;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * One interest category, as an id and its description.
 */
public class ReadInterestBean implements Serializable {

    @c_2("classificationId")
    public int sortId;

    @c_2("classificationDesc")
    public String sortDesc;
}
