/*
 * Defines the contract for an adhan screen component: Args holds its construction inputs, UiState
 * the data to render, and Event the user actions sent back through UiState's eventSink.
 */
package org.evbelix.salaat.ui.adhan

import com.arkivanov.decompose.ComponentContext
import org.evbelix.salaat.data.settings.AdhanWallpaperType
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.base.Component

public interface AdhanComponent : Component  {
    public data class Args(
        val componentContext: ComponentContext,
        val prayerId: PrayerId,
        val dismiss: () -> Unit
    )

    public data class UiState(
        val prayerId: PrayerId,
        val locationName: String,
        val wallpaperType: AdhanWallpaperType,
        val isPlaying: Boolean,
        val eventSink: (Event) -> Unit
    ) 

    /**
     * StopAdhan is the only event declared here.
     */
    public sealed interface Event {
        public data object StopAdhan : Event
    }
}
