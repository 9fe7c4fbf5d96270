// Stand-in for BaseRecyclerViewAdapterHelper (com.github.CymChad, not served on Maven Central):
// the row at the end of a BaseQuickAdapter that shows the load-more state.
package com.chad.library.adapter.base.loadmore;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public final void setLoadEndMoreGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        return mLoadMoreEndGone;
    }

    /** Makes the row's view. */
    public abstract View createView(ViewGroup parent);

    /** Shows the current status in the row. */
    public abstract void convert(BaseViewHolder holder);
}
