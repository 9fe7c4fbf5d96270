// Stand-in for the maker's presentation (in-app message) SDK: the base of the messages ("toasts")
// the SDK hands the app to show: an id, a tag telling how to show it, the text shown and a
// description.
package com.daltedex.presentation.service.toast;

public abstract class PresentToast {

    private final String mId;
    private final String mTag;
    private final String mDisplay;
    private final String mDescription;

    protected PresentToast(String id, String tag, String display, String description) {
        mId = id;
        mTag = tag;
        mDisplay = display;
        mDescription = description;
    }

    public String getId() {
        return mId;
    }

    public String getTag() {
        return mTag;
    }

    public String getDisplay() {
        return mDisplay;
    }

    public String getDescription() {
        return mDescription;
    }
}
