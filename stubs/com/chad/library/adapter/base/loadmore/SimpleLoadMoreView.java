// Stand-in for BaseRecyclerViewAdapterHelper (com.github.CymChad, not served on Maven Central):
// the default load-more row: a spinner while loading, a retry hint after a failure, an end note.
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

public final class SimpleLoadMoreView extends LoadMoreView {
    private static final String TAG_PROGRESS = "load_more_progress";
    private static final String TAG_TEXT = "load_more_text";

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ProgressBar progress = new ProgressBar(context);
        progress.setTag(TAG_PROGRESS);
        progress.setIndeterminate(true);
        int size = height / 2;
        row.addView(progress, new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setTag(TAG_TEXT);
        text.setTextColor(Color.GRAY);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(size / 2, 0, 0, 0);
        row.addView(text);
        return row;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        View progress = holder.itemView.findViewWithTag(TAG_PROGRESS);
        TextView text = (TextView) holder.itemView.findViewWithTag(TAG_TEXT);
        switch (getLoadMoreStatus()) {
            case STATUS_LOADING:
                progress.setVisibility(View.VISIBLE);
                text.setText("正在加载...");
                break;
            case STATUS_FAIL:
                progress.setVisibility(View.GONE);
                text.setText("加载失败，点击重试");
                break;
            case STATUS_END:
                progress.setVisibility(View.GONE);
                text.setText("没有更多了");
                break;
            default:
                progress.setVisibility(View.GONE);
                text.setText("");
                break;
        }
    }
}
