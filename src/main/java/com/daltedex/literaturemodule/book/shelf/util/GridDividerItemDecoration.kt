/*
 * Sets the spacing around each grid item from its adapter position. The first position gets zero
 * insets on all sides. Every other item gets spacingLeft on its left and right and spacingTop on
 * its top and bottom.
 */
package com.daltedex.literaturemodule.book.shelf.util

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class GridDividerItemDecoration(private var spanCount: Int, private var spacingLeft: Int, private var spacingTop: Int,
                                private var includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        when {
            // the first item gets no spacing
            position == 0 -> {
                outRect.left = 0
                outRect.right = 0
                outRect.top = 0
                outRect.bottom = 0
            }
            else -> {
                // Neighbouring insets add up: with spacingLeft 8 and spacingTop 12, two items side
                // by side are 16 apart and two stacked items are 24 apart. A view with no adapter
                // position (-1) also takes this branch.
                outRect.left = spacingLeft
                outRect.right = spacingLeft
                outRect.bottom = spacingTop
                outRect.top = spacingTop
            }
        }
    }
}
