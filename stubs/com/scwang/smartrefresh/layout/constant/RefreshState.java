// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh, not served on Maven Central):
// the states a SmartRefreshLayout passes through while pulled, refreshing or loading.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
