package com.daltedex.smartdialer.inappmessage;

/**
 * Switch of the web pages' file download feature.
 */
public class DownloadFileTask {

    public static boolean isEnable = true;
}
