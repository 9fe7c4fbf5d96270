package com.daltedex.dialer.commercial.vip;

import android.text.TextUtils;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.EventBus.events.EventVip;
import com.daltedex.dialer.commercial.vip.model.VipInfoBean;
import com.daltedex.dialer.commercial.vip.model.VipPriceBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP state lives in static fields. VIP info and price are persisted as Gson JSON in prefs under
 * "VIPInfo" and "VIPPrice".
 */
public class VIP {

    public static VipInfoBean.ResultBean sVipInfo = null;

    public static boolean sIsVip = false;

    // 正常情况下，VIP用户是看不到广告的；个别广告位被特殊处理，仍需展示广告
    public static List<Integer> sVipTuList = new ArrayList<>();

    public static void clearVIP() {
        sVipInfo = null;
        sIsVip = false;
        // getVIP reads the empty string as no stored info.
        PrefUtil.setKey("VIPInfo", "");
    }

    /**
     * Returns null when nothing is stored or the JSON fails to parse. It never updates sVipInfo or
     * sIsVip; loadVIP does that.
     */
    public static VipInfoBean.ResultBean getVIP() {

        String result = PrefUtil.getKeyString("VIPInfo", "");

        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            try {
                VipInfoBean.ResultBean resultBean = gson.fromJson(result, VipInfoBean.ResultBean.class);
                return resultBean;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static VipPriceBean.ResultBean getVIPPrice() {
        String result = PrefUtil.getKeyString("VIPPrice", "");

        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(result, VipPriceBean.ResultBean.class);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Non-VIP users always get ads. VIP users get them only for tu values registered through
     * setVIPADTU.
     */
    public static boolean isNeedAD(int tu) {

        if (!sIsVip) {
            return true;
        } else {
            if (sIsVip && sVipTuList.contains(tu)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Until this or saveVIP runs, sIsVip stays false and isNeedAD treats the user as non-VIP.
     */
    public static void loadVIP() {

        sVipInfo = getVIP();
        if (sVipInfo == null) {
            sIsVip = false;
        } else {
            sIsVip = (sVipInfo.getIs_vip() == EventVip.VIP_USER);
        }
    }

    public static void saveVIP(VipInfoBean.ResultBean result) {

        if (result == null) {
            return;
        }

        try {

            // The static fields change before serializing, so the in-memory state is updated even
            // if persisting throws.
            sVipInfo = result;
            sIsVip = (result.getIs_vip() == EventVip.VIP_USER);

            Gson gson = new Gson();
            String jsonString = gson.toJson(result);

            VIPUtil.showLog("saveVIP : " + jsonString);

            PrefUtil.setKey("VIPInfo", jsonString);
        } catch (Exception e) {
        }
    }

    public static void saveVIPPrice(VipPriceBean.ResultBean result) {

        if (result == null) {
            return;
        }

        try {
            Gson gson = new Gson();
            String jsonString = gson.toJson(result);

            PrefUtil.setKey("VIPPrice", jsonString);
        } catch (Exception e) {
        }
    }


    /**
     * Appends without removing duplicates; repeated values do not change isNeedAD.
     */
    public static void setVIPADTU(Integer... integers) {
        if (integers != null) {
            for (Integer i : integers) {
                sVipTuList.add(i);
            }
        }
    }
}
