/*
 * Gives every grid item spacingTop above and below. It also splits spacingLeft between each item's
 * left and right by column, using integer division. With spanCount 3 and spacingLeft 30, columns
 * 0, 1 and 2 get left 30, 20, 10 and right 10, 20, 30.
 */
package com.daltedex.literaturemodule.utils

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class GridSpacingItemDecoration(private var spanCount: Int, private var spacingLeft: Int, private var spacingTop: Int, private var includeEdge: Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        var position = parent.getChildAdapterPosition(view) // item position
        var column = position % spanCount // item column

        outRect.left = spacingLeft - column * spacingLeft / spanCount
        outRect.right = (column + 1) * spacingLeft / spanCount
        outRect.bottom = spacingTop // item spacingTop
        outRect.top = spacingTop
    }
}
