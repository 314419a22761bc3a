/*
 * Bundles what creating the adhan selection component needs: its Decompose context, the PrayerId
 * it is opened for, and a close callback.
 */
package org.evbelix.salaat.ui.settings.prayernotifications.adhanselection

import com.arkivanov.decompose.ComponentContext
import org.evbelix.salaat.models.prayertimes.PrayerId

data class AdhanSelectionComponentArgs(
    val componentContext: ComponentContext,
    val prayerId: PrayerId,
    val close: () -> Unit,
)
