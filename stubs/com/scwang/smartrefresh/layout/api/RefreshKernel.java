// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh, not served on Maven Central):
// the handle a header or footer gets to reach its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
