/*
 * Implements the SwipeRefreshLayout refresh callback and keeps a reference to a TodayFragment.
 */
package org.evbelix.salaat.ui.main.today

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal class TodayFragmentRefreshListener(
      private val fragment: TodayFragment,
) : SwipeRefreshLayout.OnRefreshListener {
      override fun onRefresh() {
    }
}
