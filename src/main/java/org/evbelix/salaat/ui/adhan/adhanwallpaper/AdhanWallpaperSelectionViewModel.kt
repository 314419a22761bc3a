/*
 * Backs the adhan wallpaper picker by translating between the view's WallpaperType choices and the
 * stored AdhanWallpaperType setting. The current type is read as a flow mapped from the setting. A
 * custom image URI is kept in its own state flow, seeded from the saved custom wallpaper.
 * Selecting Custom stores that URI, so the URI must be set before setWallpaperType(Custom) is
 * called.
 */
package org.evbelix.salaat.ui.adhan.adhanwallpaper

import android.net.Uri

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.settings.AdhanWallpaperType
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.models.location.bestName
import org.evbelix.salaat.ui.BaseViewModel

class AdhanWallpaperSelectionViewModel(applicationState: ApplicationState, private val settings: ISettings) : BaseViewModel() {

    val locationName = applicationState.currentLocation.bestName
    /**
     * Each setting change is mapped to the view's type and shared lazily with a replay of one, so
     * a late collector still gets the latest type.
     */
    val currentType: SharedFlow<WallpaperType>
        get() = settings.adhanWallpaperType.observe()
            .map {
                when (it) {
                    AdhanWallpaperType.DynamicWallpaperMorocco -> WallpaperType.DynamicMorocco
                    AdhanWallpaperType.DynamicWallpaperOther -> WallpaperType.DynamicOther
                    AdhanWallpaperType.StaticWallpaper -> WallpaperType.Static
                    is AdhanWallpaperType.CustomWallpaper -> WallpaperType.Custom
                }
            }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Null unless the saved setting is a custom wallpaper, in which case its url string is parsed
     * back into a Uri.
     */
    internal val _customWallpaper: MutableStateFlow<Uri?> = MutableStateFlow(
        (settings.adhanWallpaperType.value as? AdhanWallpaperType.CustomWallpaper)?.url?.let(Uri::parse)
    )
    val customWallpaper = _customWallpaper.asStateFlow()

    fun setWallpaperType(type: WallpaperType) {
        val settingsValue = when(type) {
            WallpaperType.Static -> AdhanWallpaperType.StaticWallpaper
            WallpaperType.DynamicMorocco -> AdhanWallpaperType.DynamicWallpaperMorocco
            WallpaperType.DynamicOther -> AdhanWallpaperType.DynamicWallpaperOther
            // Throws IllegalStateException when no custom URI is held.
            WallpaperType.Custom -> AdhanWallpaperType.CustomWallpaper(
                _customWallpaper.value?.toString() ?: throw IllegalStateException()
            )
        }
        // An equal value is not written back to the settings.
        if (settings.adhanWallpaperType.value != settingsValue) {
            settings.adhanWallpaperType.value = settingsValue
        }
    }
}
