/*
 * Holds the wallpaper selection state and turns screen events into picker launches, settings
 * writes and closing. present() seeds the choice from stored settings. It also remembers the last
 * custom image it has seen, so the custom cell keeps its preview after a built-in type is chosen.
 * The image picker runs in an effect keyed on a flag that OpenFilePicker sets. The choice stays
 * local until Save writes it to settings.adhanWallpaperType and closes. Dismiss closes without
 * writing. ui() draws the state with AdhanWallpaperSelectionScreen.
 */
package org.evbelix.salaat.ui.adhanselection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import kotlinx.coroutines.launch

import org.evbelix.salaat.data.settings.AdhanWallpaperType
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.ui.base.ComposableComponent
import org.evbelix.salaat.ui.media.IMediaFilePicker

class DefaultAdhanWallpaperSelectionComponent(
    private val args: AdhanWallpaperSelectionComponent.Args,
    private val settings: ISettings,
    private val mediaFilePicker: IMediaFilePicker
) : ComposableComponent(args.componentContext), AdhanWallpaperSelectionComponent {


    @Composable
    override fun present(): AdhanWallpaperSelectionComponent.UiState {
        // The stored setting is read only on the first composition. Later changes to the setting
        // do not reset this local choice.
        var wallpaperType: AdhanWallpaperType by remember { mutableStateOf(settings.adhanWallpaperType.value) }
        // Starts as the stored type when that type is a custom image, and as null otherwise.
        var customWallpaperType: AdhanWallpaperType.CustomWallpaper? by remember { mutableStateOf((wallpaperType as? AdhanWallpaperType.CustomWallpaper)) }

        // Each time the choice becomes a custom image, that image is copied here. Choosing a
        // built-in type leaves customWallpaperType unchanged. So after going from custom image A
        // to a built-in type, the custom cell still shows A with its radio button unselected.
        LaunchedEffect(wallpaperType)  {
            (wallpaperType as? AdhanWallpaperType.CustomWallpaper)?.let {
                customWallpaperType = it
            }
        }

        var performCustomImageUpdate by rememberSaveable { mutableStateOf(false) }

        LaunchedEffect(performCustomImageUpdate) {
            if (performCustomImageUpdate) {
                launch {
                    // If pickImage or getId yields null, for example when no image is picked, the
                    // current choice stays as it is. Otherwise the id is wrapped as a
                    // CustomWallpaper.
                    val newCustomWallpaperType = mediaFilePicker
                        .pickImage()
                        ?.getId()
                        ?.let {
                            AdhanWallpaperType.CustomWallpaper(it)
                        }
                    if (newCustomWallpaperType != null) {
                        // Selecting the new image also changes the key of the effect above, which
                        // then stores it as customWallpaperType.
                        wallpaperType = newCustomWallpaperType
                    }
                    // Cleared only once the picker has returned, since changing the key cancels
                    // this effect; the next OpenFilePicker event then flips false to true and
                    // restarts it.
                    performCustomImageUpdate = false
                }
            }

        }

        return AdhanWallpaperSelectionComponent.UiState(
            currentWallpaperType = wallpaperType,
            customWallpaperType = customWallpaperType,
            eventSink = { event ->
                when (event) {
                    // Selecting only changes the local state; settings are written on Save.
                    is AdhanWallpaperSelectionComponent.Event.SelectWallpaperType -> wallpaperType = event.wallpaperType
                    // Sending this event while the flag is already true leaves the effect key
                    // unchanged, so a second picker is not started.
                    AdhanWallpaperSelectionComponent.Event.OpenFilePicker -> performCustomImageUpdate = true
                    AdhanWallpaperSelectionComponent.Event.Save -> {
                        // The write happens before close, so the chosen type is stored by the time
                        // the screen is closed.
                        settings.adhanWallpaperType.update(wallpaperType)
                        args.close()
                    }
                    AdhanWallpaperSelectionComponent.Event.Dismiss -> args.close()
                }
            }
        )
    }

    @Composable
    override fun ui(state: AdhanWallpaperSelectionComponent.UiState, modifier: Modifier) {
        // The UiState built by present() is rendered here, with no further changes.
        AdhanWallpaperSelectionScreen(state, modifier)
    }
}
