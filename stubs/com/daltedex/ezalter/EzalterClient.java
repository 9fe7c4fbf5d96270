// Stand-in for the maker's experiment (A/B test) client: no experiment is ever joined, so every
// parameter lookup answers the default the caller passes and the experiment mark is empty.
package com.daltedex.ezalter;

public final class EzalterClient {

    private static final EzalterClient sInstance = new EzalterClient();

    private EzalterClient() {
    }

    public static EzalterClient getInstance() {
        return sInstance;
    }

    /** The marks of the experiments this client is in: none. */
    public String getExperimentMark() {
        return "";
    }

    public String getParamValue(String key, String defaultValue) {
        return defaultValue;
    }
}
