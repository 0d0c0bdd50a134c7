/*
 * Grid layout manager that picks its span count so that columns of at least a given width fill the
 * free space. The constructor fixes the column width, using 48dp when the given width is not
 * positive, and marks a recount as pending. onLayoutChildren recounts when that flag is set or the
 * view size has changed since the last layout, then runs the normal grid layout.
 */
package com.syviro.kingred.custom

import android.content.Context
import android.util.TypedValue

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridAutoFitLayoutManager(context: Context, minColumnWidth: Int) : GridLayoutManager(context, 1) {
    private var columnWidth = 0
    private var lastWidth = 0
    private var lastHeight = 0
    private var needsRecalc = true

    init {
        var width = minColumnWidth
        if (width <= 0) width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            48f,
            context.resources.displayMetrics
        ).toInt()
        if (width > 0 && width != columnWidth) {
            columnWidth = width
            needsRecalc = true
        }
    }

    // Recomputes the span count from the free space whenever the size or column width changed
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        val width = this.width
        val height = this.height

        if ((columnWidth > 0) && (width > 0) && (height > 0)) {
            if (needsRecalc || (lastWidth != width || lastHeight != height)) {
                // A vertical grid lays columns across the width and a horizontal grid across the
                // height, in both cases minus padding.
                val totalSpace = if (orientation == RecyclerView.VERTICAL) {
                    width - paddingRight - paddingLeft
                } else {
                    height - paddingTop - paddingBottom
                }
                // Integer division rounds down and at least one span is kept: 1000px free with
                // 300px columns gives 3 spans, and 200px free gives 1.
                val spanCount = (totalSpace / columnWidth).coerceAtLeast(1)
                setSpanCount(spanCount)
                needsRecalc = false
            }
        }
        // Stored even when a size is zero, so the next nonzero layout differs from it and forces a
        // recount.
        lastWidth = width
        lastHeight = height
        super.onLayoutChildren(recycler, state)
    }
}
