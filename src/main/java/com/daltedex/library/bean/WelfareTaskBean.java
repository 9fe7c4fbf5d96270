package com.daltedex.library.bean;

/**
 * A welfare task a web page starts (literature://entrancePermission, entranceAds).
 */
public class WelfareTaskBean {

    public int taskId;

    public String taskType;
}
