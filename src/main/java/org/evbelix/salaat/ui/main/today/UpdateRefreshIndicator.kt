/*
 * Shows the refresh spinner only while the status is REFRESHING; any other status stops it.
 */
package org.evbelix.salaat.ui.main.today

import org.evbelix.salaat.databinding.FragmentTodayBinding

internal suspend fun FragmentTodayBinding.updateRefreshIndicator(status: RefreshLocationStatus) {
    swipeRefresh.isRefreshing = status == RefreshLocationStatus.REFRESHING
}
