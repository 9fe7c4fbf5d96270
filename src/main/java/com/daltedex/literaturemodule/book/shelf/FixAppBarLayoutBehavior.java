/*
 * Extends the AppBarLayout behaviour so that a non-touch nested scroll, such as a fling, is
 * stopped once the bar has reached its fully expanded or fully collapsed end in the direction of
 * travel. Both nested-scroll callbacks first let the parent behaviour move the bar, then check the
 * resulting offset against the two ends of the range.
 */
package com.daltedex.literaturemodule.book.shelf;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    public FixAppBarLayoutBehavior() {
        super();
    }

    /**
     * Offset 0 means fully expanded and -totalScrollRange means fully collapsed. With a range of
     * 300, offset -300 and dy 20 pushing further toward collapse, the scroll is stopped, while dy
     * -20 at the same offset is not. Touch scrolls are never stopped here.
     */
    private void stopNestedScrollIfNeeded(int dy, AppBarLayout abl, View target,
                                          int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            final int currentOffset = getTopAndBottomOffset();
            if ((dy < 0 && currentOffset == 0) || (dy > 0 && currentOffset == -abl.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        stopNestedScrollIfNeeded(dy, child, target, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Passes the distance the target left unconsumed after scrolling itself.
        stopNestedScrollIfNeeded(dyUnconsumed, child, target, type);
    }
}
