// Stand-in for the maker's push library ("Lamech"): the schemas push data is read into.
// RecommendAndroidPushSchemaV1 is a recommendation notification: title, body, icon URL, large
// image URL, action type and action URL, read from the message's "data" object.
package com.daltedex.lamech.push.schema;

import org.json.JSONObject;

public final class ATData {

    private ATData() {
    }

    public static class RecommendAndroidPushSchemaV1 {
        private final String title;
        private final String body;
        private final String icon;
        private final String largeImage;
        private final String actionType;
        private final String actionUrl;

        public RecommendAndroidPushSchemaV1(JSONObject data) {
            title = data.optString("title", null);
            body = data.optString("body", null);
            icon = data.optString("icon", null);
            largeImage = data.optString("large_image", null);
            actionType = data.optString("action_type", null);
            actionUrl = data.optString("action_url", null);
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getIcon() {
            return icon;
        }

        public String getLargeImage() {
            return largeImage;
        }

        public String getActionType() {
            return actionType;
        }

        public String getActionUrl() {
            return actionUrl;
        }
    }
}
