// Stand-in for the maker's push library ("Lamech"): what the app tells the library about itself
// and the user, and where the library records its usage events.
package com.daltedex.lamech.common.platform;

import com.daltedex.lamech.common.Region;

import java.util.Map;

public interface IPlatform {

    String getAdsVersion();

    String getAppName();

    String getAppVersion();

    String getChannelCode();

    String getExperimentMark();

    String getEzAlterValue(String key, String defValue);

    String getRecommendChannel();

    Region getRegion();

    String getToken();

    String getUserId();

    boolean isVip();

    void recordUsage(String event, String key, Map<String, Object> pairs);
}
