/*
 * Component contract whose bottom-sheet state carries an expanded flag, an optional date and a
 * nullable time per prayer.
 */
package org.evbelix.salaat.ui.calendar

import org.evbelix.salaat.ui.base.Component

interface CalendarPrayerTimesComponent : Component {

    data class BottomSheetUiState(
        val isExpanded: Boolean,
        val date: String? = null,
        val times: Map<Prayer, String?>,
    )
}
