package com.daltedex.dialer.commercial.vip.interfaces;

import com.daltedex.dialer.commercial.vip.model.VipSearchBean;

/**
 * Hears the VIP status answer (null when the request failed).
 */
public interface OnQueryVipStatus {

    void onLoadVipStatus(VipSearchBean vipSearchBean);
}
