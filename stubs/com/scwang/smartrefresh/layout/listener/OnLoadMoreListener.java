// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh, not served on Maven Central):
// told when the user pulled the layout up (or scrolled its list to the end) to load more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
