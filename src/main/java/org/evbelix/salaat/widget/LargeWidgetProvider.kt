/*
 * Adds only a prayer-to-view-id lookup, delegated to SmallAllPrayersWidgetProvider so one mapping
 * serves both widgets' prayer rows.
 */
package org.evbelix.salaat.widget

import org.evbelix.salaat.models.prayertimes.PrayerId

/**
 * The large widget: every prayer time with the highlighted prayer and its progress bar. Drawn by
 * WidgetUpdateService; its prayer rows use the same time views as the small all-prayers widget.
 */
class LargeWidgetProvider : WidgetProviderBase() {

    companion object {
        fun toTimeViewId(prayer: PrayerId) = SmallAllPrayersWidgetProvider.toTimeViewId(prayer)
    }
}
