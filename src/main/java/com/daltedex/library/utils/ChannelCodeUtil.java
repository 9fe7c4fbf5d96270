package com.daltedex.library.utils;

import com.daltedex.library.app.AppMaster;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;

/**
 * The app's distribution channel code.
 */
public class ChannelCodeUtil {

    public static String getChannelCode() {
        return ChannelCodeUtils.getChannelCode(AppMaster.applicationContext);
    }
}
