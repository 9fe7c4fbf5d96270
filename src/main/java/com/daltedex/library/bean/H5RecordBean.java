package com.daltedex.library.bean;

/**
 * A usage record sent by a web page: path, key and value, as Stat.record takes them.
 */
public class H5RecordBean {

    public String path;

    public String key;

    public String value;
}
