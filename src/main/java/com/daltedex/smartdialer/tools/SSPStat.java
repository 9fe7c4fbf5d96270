package com.daltedex.smartdialer.tools;

import com.daltedex.smartdialer.usage.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the life of an ad request (request, filled, ready, ed, click) under one usage path.
 */
public class SSPStat {

    private static final String PATH = "path_ssp";

    private static volatile SSPStat sInst;

    public static SSPStat getInst() {
        if (sInst == null) {
            synchronized (SSPStat.class) {
                if (sInst == null) {
                    sInst = new SSPStat();
                }
            }
        }
        return sInst;
    }

    private Map<String, Object> base(String action, int platform, int tu) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("platform", platform);
        map.put("tu", tu);
        return map;
    }

    public void request(int platform, int tu, int count, String data) {
        Map<String, Object> map = base("request", platform, tu);
        map.put("count", count);
        map.put("data", data == null ? "" : data);
        StatRecorder.record(PATH, map);
    }

    public void filled(int platform, int tu, int count) {
        Map<String, Object> map = base("filled", platform, tu);
        map.put("count", count);
        StatRecorder.record(PATH, map);
    }

    /**
     * The ad type is ready to show; ck and pck are the control keys of the request.
     */
    public void ready(int tu, int count, int expid, String ck, String pck) {
        Map<String, Object> map = base("ready", 0, tu);
        map.put("count", count);
        map.put("expid", expid);
        map.put("ck", ck == null ? "" : ck);
        map.put("pck", pck == null ? "" : pck);
        StatRecorder.record(PATH, map);
    }

    /**
     * An exposure ("ed") of an ad.
     */
    public void ed(int platform, int tu, int source, int expid, String title, String desc, String style,
                   String adId, String url, String extra) {
        Map<String, Object> map = base("ed", platform, tu);
        map.put("source", source);
        map.put("expid", expid);
        map.put("title", title);
        map.put("desc", desc);
        map.put("style", style);
        map.put("ad_id", adId);
        map.put("url", url);
        map.put("extra", extra);
        StatRecorder.record(PATH, map);
    }

    public void click(int platform, int tu, int source) {
        Map<String, Object> map = base("click", platform, tu);
        map.put("source", source);
        StatRecorder.record(PATH, map);
    }
}
