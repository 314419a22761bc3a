/*
 * Bundles a Decompose context with back and monthly-times click callbacks.
 */
package org.evbelix.salaat.ui.calendar

import com.arkivanov.decompose.ComponentContext

data class CalendarPrayerTimesComponentArgs(
    val componentContext: ComponentContext,
    val onBackClicked: () -> Unit,
    val onMonthlyTimesButtonClicked: () -> Unit,
)
