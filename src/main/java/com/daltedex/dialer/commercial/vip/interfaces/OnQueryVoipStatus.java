package com.daltedex.dialer.commercial.vip.interfaces;

import com.daltedex.dialer.commercial.vip.model.VoipInfoBean;

/**
 * Hears the VoIP status answer (null when the request failed).
 */
public interface OnQueryVoipStatus {

    void onLoadVoipStatus(VoipInfoBean voipInfoBean);
}
