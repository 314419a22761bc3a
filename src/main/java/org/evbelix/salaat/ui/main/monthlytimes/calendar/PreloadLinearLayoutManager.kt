package org.evbelix.salaat.ui.main.monthlytimes.calendar

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.max

/**
 * LayoutManager in charge of prefetching days items resources (before any bind) for the calendar months view
 */
class PreloadLinearLayoutManager(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {


    /*
     * Extra layout space in the the forward direction should be added for prefetching.
     */
    private val EXTRA_LAYOUT_SPACE = 0

    /*
     * Provides helper methods to make orientation calculations easier
     */
    var mOrientationHelper: OrientationHelper? = OrientationHelper.createOrientationHelper(this, orientation)

    override fun collectAdjacentPrefetchPositions(
        dx: Int,
        dy: Int,
        state: RecyclerView.State,
        layoutPrefetchRegistry: RecyclerView.LayoutManager.LayoutPrefetchRegistry
    ) {
        super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry)

        // Only the scroll component along the layout orientation decides the prefetch direction.
        val delta = if (orientation == HORIZONTAL) dx else dy
        if (childCount == 0 || delta == 0) {
            // can't support this case
            return
        }

        // set the targetPos
        val direction = if (delta > 0) 1 else -1
        val edgeChildView = getChildAt(
            if (direction == -1) 0 else childCount - 1
        )
        // targetPos is the first position past the edge child in the scroll direction.
        val targetPos = getPosition(edgeChildView!!) + direction

        if (direction == -1) {
            // add logic in the future if needed
        } else {
            // prefetch the positions following the edge view
            val viewEnd = mOrientationHelper!!.getDecoratedEnd(edgeChildView)
            val boundsEnd = mOrientationHelper!!.endAfterPadding
            // viewOffset is how far the edge child extends past the padded end; a negative value
            // is clamped to zero as the prefetch distance.
            val viewOffset = viewEnd - boundsEnd
            var position = targetPos + 1
            // With EXTRA_LAYOUT_SPACE at 0 the loop never runs, so only the positions from the
            // superclass call are prefetched.
            val prefetchCount = 0 + EXTRA_LAYOUT_SPACE
            while (position < targetPos + 1 + prefetchCount) {
                // Skips positions outside the adapter so the registry never receives an invalid
                // index.
                if (position in 0 until state.itemCount) {
                    layoutPrefetchRegistry.addPosition(position, max(0, viewOffset))
                }
                position++
            }
        }
    }


}
