// Stand-in for the maker's ad library: the request the Naga platform takes as its "data" string
// (placement id, line-item ids, slot tu and an extra field), written as JSON.
package com.daltedex.ads.platform.impl.naga;

import org.json.JSONException;
import org.json.JSONObject;

public class NagaAdReqEntity {

    private final String mPlacementId;
    private final String mLiids;
    private final int mTu;
    private final String mExtra;

    public NagaAdReqEntity(String placementId, String liids, int tu, String extra) {
        mPlacementId = placementId;
        mLiids = liids;
        mTu = tu;
        mExtra = extra;
    }

    public String toJsonString() {
        try {
            JSONObject json = new JSONObject();
            json.put("placement_id", mPlacementId);
            json.put("liids", mLiids);
            json.put("tu", mTu);
            json.put("extra", mExtra);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
