package com.daltedex.smartdialer.websearch.pulltofresh;

/**
 * A pull-to-refresh header or footer.
 */
public interface ILoadingLayout {

    enum State {
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    void setState(State state);

    State getState();

    int getContentSize();

    void setLastUpdatedLabel(CharSequence label);
}
