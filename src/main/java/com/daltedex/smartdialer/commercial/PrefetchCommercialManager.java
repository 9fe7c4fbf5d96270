package com.daltedex.smartdialer.commercial;

import android.text.TextUtils;

import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.thread.SendUrlThreadExecutor;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Keeps a template startup ad on disk ahead of time, so the next launch can show it without
 * waiting for the network.
 */
public class PrefetchCommercialManager {

    public static final String TEMPLATE_URL = "http://ads.service.example/ad/template";
    private static final String DIR = "commercial";

    private static volatile PrefetchCommercialManager sInstance;

    public static PrefetchCommercialManager getInstance() {
        if (sInstance == null) {
            synchronized (PrefetchCommercialManager.class) {
                if (sInstance == null) {
                    sInstance = new PrefetchCommercialManager();
                }
            }
        }
        return sInstance;
    }

    private File getStartupFile() {
        File dir = new File(ModelManager.getContext().getFilesDir(), DIR);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new File(dir, "startup_" + AdsConstant.TYPE_STARTUP_ADS + ".html");
    }

    /**
     * Makes a template kept by an earlier prefetch the startup ad to show.
     */
    public void loadLocalStartupCommercial() {
        File file = getStartupFile();
        if (file.isFile() && file.length() > 0) {
            CommercialDataManagerImpl.getInst().setLocalAdsPath(AdsConstant.TYPE_STARTUP_ADS,
                    AdsConstant.PLATFORM_ID_DAVINCI, file.getAbsolutePath());
        }
    }

    /**
     * Downloads the startup template. Blocking; runs on a background thread.
     */
    public void startPrefetchCommercial() {
        if (!AdGateUtil.isAdOpen()) {
            return;
        }
        String body = NetHandler.getRequest(TEMPLATE_URL + "?tu=" + AdsConstant.TYPE_STARTUP_ADS
                + "&_token=" + WebSearchLocalAssistant.getAuthToken());
        if (TextUtils.isEmpty(body)) {
            return;
        }
        File file = getStartupFile();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(body.getBytes("UTF-8"));
        } catch (Exception e) {
            file.delete();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        CommercialDataManagerImpl.getInst().setLocalAdsPath(AdsConstant.TYPE_STARTUP_ADS,
                AdsConstant.PLATFORM_ID_DAVINCI, file.getAbsolutePath());
    }

    /**
     * Sends an exposure ("ed") tracking URL again.
     */
    public void requestEdUrl(String edUrl) {
        if (!TextUtils.isEmpty(edUrl)) {
            SendUrlThreadExecutor.sendUrl(Collections.singletonList(edUrl));
        }
    }
}
