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
        // Read from settings only on first composition; later changes come from eventSink or the
        // picker.
        var wallpaperType: AdhanWallpaperType by remember { mutableStateOf(settings.adhanWallpaperType.value) }
        var customWallpaperType: AdhanWallpaperType.CustomWallpaper? by remember { mutableStateOf((wallpaperType as? AdhanWallpaperType.CustomWallpaper)) }

        // Keeps the last custom image even after a built-in type is selected.
        LaunchedEffect(wallpaperType)  {
            (wallpaperType as? AdhanWallpaperType.CustomWallpaper)?.let {
                customWallpaperType = it
            }
        }

        var performCustomImageUpdate by rememberSaveable { mutableStateOf(false) }

        LaunchedEffect(performCustomImageUpdate) {
            if (performCustomImageUpdate) {
                launch {
                    val newCustomWallpaperType = mediaFilePicker
                        .pickImage()
                        ?.getId()
                        ?.let {
                            AdhanWallpaperType.CustomWallpaper(it)
                        }
                    // A cancelled pick returns null and leaves the selection as it was. A picked
                    // image updates the selection here without writing settings.
                    if (newCustomWallpaperType != null) {
                        wallpaperType = newCustomWallpaperType
                    }
                }
                // Cleared right after starting the picker, so the next null event flips false to
                // true and restarts this effect.
                performCustomImageUpdate = false
            }

        }

        return AdhanWallpaperSelectionComponent.UiState(
            adhanWallpaperType = wallpaperType,
            customWallpaperType = customWallpaperType,
            eventSink = { type ->
                if (type != null) {
                    // Only non-null types are saved; null never reaches settings.
                    settings.adhanWallpaperType.update(type)
                    wallpaperType = type
                } else {
                    performCustomImageUpdate = true
                }
            }
        )
    }

    @Composable
    override fun ui(state: AdhanWallpaperSelectionComponent.UiState, modifier: Modifier) {
        AdhanWallpaperSelectionScreen(state, modifier)
    }
}
