// Stand-in for the maker's push library ("Lamech"): where a push message came from (its batch,
// data type and push channel); the app carries it through its notifications as Gson JSON.
package com.daltedex.lamech.push;

public class PushAnalyzeInfo {

    private String batchId;
    private String dataType;
    private String pushChannel;

    public PushAnalyzeInfo(String batchId, String dataType, String pushChannel) {
        this.batchId = batchId;
        this.dataType = dataType;
        this.pushChannel = pushChannel;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getDataType() {
        return dataType;
    }

    public String getPushChannel() {
        return pushChannel;
    }
}
