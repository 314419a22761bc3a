/*
 * Contract for an adhan wallpaper picker: Args carry a component context and a close callback, and
 * the UI reports choices as Event values through the eventSink held in UiState.
 */
package org.evbelix.salaat.ui.adhanselection

import com.arkivanov.decompose.ComponentContext
import org.evbelix.salaat.data.settings.AdhanWallpaperType
import org.evbelix.salaat.ui.base.Component

interface AdhanWallpaperSelectionComponent : Component {
    data class Args(val componentContext: ComponentContext, val close: () -> Unit)

    /**
     * customWallpaperType is nullable and held apart from currentWallpaperType, which can be any
     * AdhanWallpaperType.
     */
    data class UiState(
        val currentWallpaperType: AdhanWallpaperType,
        val customWallpaperType: AdhanWallpaperType.CustomWallpaper?,
        val eventSink: (Event) -> Unit
    )

    sealed interface Event {
        data class SelectWallpaperType(val wallpaperType: AdhanWallpaperType): Event
        data object Save: Event
        data object Dismiss: Event
        data object OpenFilePicker: Event
    }
}
