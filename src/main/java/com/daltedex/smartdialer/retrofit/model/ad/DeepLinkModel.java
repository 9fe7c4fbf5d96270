/*
 * Holds one deep-link entry parsed from JSON by Gson. convertEffectTime turns the "duration" text
 * into startTime and endTime; without it they keep the defaults 0 and 24. Equality and hashing use
 * only id.
 */
package com.daltedex.smartdialer.retrofit.model.ad;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeepLinkModel implements Serializable {

    @SerializedName("link")
    public String link;

    @SerializedName("id")
    public int id;

    @SerializedName("duration")
    String duration;

    public int startTime = 0;
    public int endTime = 24;

    public boolean needShow = true;
    public boolean notInstall = false;

    /**
     * Splits a "start#end" duration and parses both parts as ints. For example, "8#20" sets
     * startTime 8 and endTime 20. Parts after the second are ignored, and a non-numeric part
     * throws NumberFormatException.
     */
    public void convertEffectTime(){
        TLog.i("WakeupUtil", "duration : " + duration);
        if (!TextUtils.isEmpty(duration) && duration.contains("#")){
            String[] times = duration.split("#");
            TLog.i("WakeupUtil", times[0] + "|||" + times[1]);
            startTime = Integer.parseInt(times[0]);
            endTime = Integer.parseInt(times[1]);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DeepLinkModel.class != o.getClass()) return false;

        DeepLinkModel that = (DeepLinkModel) o;

        // Only id is compared, so two entries with the same id but different links count as
        // duplicates in sets and list lookups.
        return id == that.id;

    }

    @Override
    public int hashCode() {
        return id;
    }
}
