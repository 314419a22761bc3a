/*
 * Wraps RecyclerView scroll settling and View double taps as cold flows: each collection installs
 * its own listener on the view, sends through it with trySend, and removes or clears it when the
 * collector cancels.
 */
package org.evbelix.databinding

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The position of the item a paged list settles on: once a scroll has come to rest, the first
 * completely visible item of its LinearLayoutManager (NO_POSITION when none is whole), skipping
 * repeats. Scrolls made from code settle the same way as swipes.
 */
fun RecyclerView.visibleItemChanges(): Flow<Int> = callbackFlow {
    val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Any other layout manager sends nothing, so the flow stays silent instead of
                // failing.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                trySend(layoutManager.findFirstCompletelyVisibleItemPosition())
            }
        }
    }
    addOnScrollListener(listener)
    awaitClose { removeOnScrollListener(listener) }
}.distinctUntilChanged()

/**
 * One Unit per double tap on the view. The view's touch listener is taken while collected and
 * cleared when collection stops.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.doubleTaps(): Flow<Unit> = callbackFlow {
    val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // A detector reports a double tap only after it was handed the first down event.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onDoubleTap(e: MotionEvent): Boolean {
            trySend(Unit)
            return true
        }
    })
    // Replaces any touch listener already on the view; returning the detector's result consumes
    // every gesture, since onDown returns true, so the view's own onTouchEvent and click handling
    // are skipped while collected.
    setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    // Clears rather than restores, so a listener set before collection is not put back.
    awaitClose { setOnTouchListener(null) }
}
