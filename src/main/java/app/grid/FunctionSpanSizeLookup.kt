package app.grid

import androidx.recyclerview.widget.GridLayoutManager

/** A span lookup that asks [spanSize] for each position of [manager]'s grid. */
class FunctionSpanSizeLookup(
    private val spanSize: (GridLayoutManager, Int) -> Int,
    private val manager: GridLayoutManager
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = spanSize(manager, position)
}
