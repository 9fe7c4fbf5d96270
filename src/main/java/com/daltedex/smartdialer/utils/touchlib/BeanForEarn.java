package com.daltedex.smartdialer.utils.touchlib;

/**
 * What the permanent notice shows about earnings: the number of red packets ready to open.
 */
public class BeanForEarn {

    public static int redPacketCount;
}
