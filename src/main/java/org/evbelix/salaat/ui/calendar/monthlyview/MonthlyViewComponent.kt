package org.evbelix.salaat.ui.calendar.monthlyview

import com.arkivanov.decompose.ComponentContext

import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.ui.base.Component
import org.evbelix.salaat.ui.calendar.Mode

/**
 * A component that displays a calendar view for a single month, showing the prayer times for each day.
 */
interface MonthlyViewComponent : Component {

    /**
     * Arguments required to construct a `MonthlyViewComponent`.
     *
     * @param componentContext The Decompose context.
     * @param location The location for which to calculate prayer times.
     * @param year The year of the month to display, or null for the current one.
     * @param month The month to display, or null for the current one.
     * @param mode The calculation mode (e.g., HIJRI).
     * @param onBackClicked A callback function to be invoked when the user clicks the back button.
     */
    data class Args(
        val componentContext: ComponentContext,
        val location: Location,
        val mode: Mode,
        val year: Int?,
        val month: Int?,
        val onBackClicked: () -> Unit
    )

    /**
     * Represents the state of the user interface, observed by the UI layer.
     *
     * @param items The list of daily prayer times for the month.
     * @param locationName The name of the city or location.
     * @param locationCountry The country name.
     * @param mainMonth The month string of the principal calendar.
     * @param secondaryMonth The month string of the secondary calendar.
     */
    data class UiState(
        val items: List<MonthlyViewItem>,
        val locationName: String,
        val locationCountry: String,
        val mainMonth: String,
        val secondaryMonth: String
    )

    /**
     * Represents a single item (a day's times) in the list of monthly view.
     *
     * @param mainDay The date string of the principal calendar.
     * @param secondaryDay The date string of the secondary calendar.
     * @param isToday A flag indicating if this represents the current day.
     * @param fajr, sunrise, etc. Formatted prayer times for the day.
     */
    data class MonthlyViewItem(
        val mainDay: String,
        val secondaryDay: String,
        val isToday: Boolean,
        val fajr: String,
        val sunrise: String,
        val dhuhr: String,
        val asr: String,
        val maghrib: String,
        val ishaa: String,
    )
}
