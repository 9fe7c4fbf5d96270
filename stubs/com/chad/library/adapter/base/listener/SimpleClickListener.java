// Stand-in for BaseRecyclerViewAdapterHelper (com.github.CymChad, not served on Maven Central):
// a RecyclerView touch listener that watches taps on a BaseQuickAdapter's rows and reports them as
// item clicks, or as child clicks when the tap falls on a child registered with addOnClickListener.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv || gestureDetector == null) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent event) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    dispatchTap(event);
                    return false;
                }
            });
        }
        // only watches: the rows and their children still get the touch
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatchTap(MotionEvent event) {
        RecyclerView rv = recyclerView;
        if (!(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        View row = rv.findChildViewUnder(event.getX(), event.getY());
        if (row == null) {
            return;
        }
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(row);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        int layoutPosition = holder.getLayoutPosition();
        if (layoutPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int type = holder.getItemViewType();
        if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW
                || type == BaseQuickAdapter.LOADING_VIEW) {
            return;
        }
        int position = layoutPosition - adapter.getHeaderLayoutCount();
        if (holder instanceof BaseViewHolder) {
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            for (Integer id : ((BaseViewHolder) holder).getChildClickViewIds()) {
                View child = row.findViewById(id);
                if (child != null && child.isShown() && inside(child, rawX, rawY)) {
                    onItemChildClick(adapter, child, position);
                    return;
                }
            }
        }
        onItemClick(adapter, row, position);
    }

    private static boolean inside(View view, int rawX, int rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains(rawX, rawY);
    }
}
