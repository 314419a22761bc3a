/*
 * Renders the adhan wallpaper choice as a grid of preview cells, each with a radio button that
 * marks the current choice. The screen keeps no state of its own. It reads everything from the
 * UiState and sends every user action back through the state's eventSink. Clicks on built-in and
 * custom previews pass through one onSelect lambda, which turns a non-null type into a
 * SelectWallpaperType event. The custom cell also sends OpenFilePicker. Each preview and the empty
 * placeholder share one 0.55 aspect ratio and an 8.dp rounded clip, so the cells have matching
 * sizes.
 */
package org.evbelix.salaat.ui.adhanselection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import cafe.adriel.lyricist.LocalStrings

import org.evbelix.salaat.data.settings.AdhanWallpaperType
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.adhan.AdhanWallpaper

/**
 * Three-column grid: the custom-image cell comes first, then one cell per built-in type.
 * Selections go through state.eventSink as events; OpenFilePicker asks for a new custom image.
 */
@Composable
fun AdhanWallpaperSelectionScreen(
    state: AdhanWallpaperSelectionComponent.UiState,
    modifier: Modifier
) {
    val strings = LocalStrings.current.settings.prayerNotificationsSettings
    val eventSink = state.eventSink
    // A null argument is dropped here, so it sends no event. The parameter is nullable so that one
    // lambda fits the onClick type of both CustomWallpaperItem and WallpaperTypeItem.
    val onSelect: (AdhanWallpaperType?) -> Unit = { it?.let { eventSink(AdhanWallpaperSelectionComponent.Event.SelectWallpaperType(it)) } }

    // The app bar gets the same eventSink, so its actions reach the component as events just like
    // grid clicks.
    Scaffold(
        topBar = {
            AppBarWithBackButton(
                title = strings.notificationSound,
                eventSink = eventSink
            )
        },
        modifier = modifier,
        content = { contentPadding ->
            LazyVerticalGrid(
                modifier = Modifier.padding(contentPadding),
                columns = GridCells.Fixed(3),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                contentPadding = PaddingValues(vertical = 64.dp, horizontal = 16.dp)
            ) {
                // With a span of one column, the custom cell shares the first row with the first
                // two built-in types. For example, if builtInType held four types, the rows would
                // be [custom, t0, t1] and [t2, t3].
                item(
                    span = {
                        GridItemSpan(currentLineSpan = 1)
                    }
                ) {
                    // Receives the last custom image, or null when there is none, which makes the
                    // cell show the pick-image placeholder.
                    CustomWallpaperItem(
                        wallpaper = state.customWallpaperType,
                        id = PrayerId.Fajr,
                        selected = state.currentWallpaperType is AdhanWallpaperType.CustomWallpaper,
                        onClick = onSelect,
                        onPickerClick = {
                            eventSink(AdhanWallpaperSelectionComponent.Event.OpenFilePicker)
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                // Selection is matched by equality with currentWallpaperType. When the current
                // type is a CustomWallpaper, no built-in cell matches, and only the custom cell
                // shows as selected.
                items(AdhanWallpaperType.builtInType) { type ->
                    WallpaperTypeItem(
                        type = type,
                        id = PrayerId.Fajr,
                        selected = state.currentWallpaperType == type,
                        onClick = onSelect,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    )
}

/**
 * The cell for the user's own image. With an image, it shows a change-image button, the preview
 * and an active radio button. Without one, it shows a placeholder that opens the picker. Unlike
 * the built-in cells, clicking the preview does not select. Only the radio button sends
 * onClick(wallpaper).
 */
@Composable
fun CustomWallpaperItem(
    wallpaper: AdhanWallpaperType.CustomWallpaper?,
    id: PrayerId,
    selected: Boolean,
    onClick: (AdhanWallpaperType.CustomWallpaper?) -> Unit,
    onPickerClick: () -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Bottom),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The change-image button appears only once an image exists. Before that, the placeholder
        // below is the way to open the picker.
        if (wallpaper != null) {
            Button(onClick = onPickerClick) {
                Icon(
                    Icons.Default.Image,
                    contentDescription = "Change adhan image"
                )
            }
        }

        if (wallpaper != null) {
            AdhanWallpaper(
                adhanWallpaperType = wallpaper,
                id,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.55f)
                    .clip(RoundedCornerShape(8.dp))
            )
        } else {
            // The placeholder uses the same aspect ratio and clip as a real preview, so an empty
            // custom cell keeps the size of its neighbours.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.55f)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = onPickerClick),
                contentAlignment = Alignment.Center
            ) {
                val strings = LocalStrings.current.settings.prayerNotificationsSettings
                Text(strings.pickImageLabel)
            }
        }

        // Kept in the layout even with no image so the cell's height matches its neighbours.
        // Hidden and disabled then, so it can never send onClick(null).
        RadioButton(
            selected = selected,
            onClick = {
                onClick(wallpaper)
            },
            modifier = Modifier
                .alpha(if (wallpaper != null) 1f else 0f),
            enabled = wallpaper != null,
        )
    }
}

/**
 * The cell for one built-in type. The preview and the radio button both report this same non-null
 * type, so either one selects it.
 */
@Composable
fun WallpaperTypeItem(
    type: AdhanWallpaperType,
    id: PrayerId,
    selected: Boolean,
    onClick: (AdhanWallpaperType?) -> Unit,
    modifier: Modifier
) {
    // Fails with IllegalStateException when given a CustomWallpaper. Custom images belong in
    // CustomWallpaperItem, which has the picker and null handling.
    check (type !is AdhanWallpaperType.CustomWallpaper) {
        "Custom wallpaper type shouldn't be used with this"
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Bottom),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        AdhanWallpaper(
            adhanWallpaperType = type,
            id,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.55f)
                .clip(RoundedCornerShape(8.dp))
                .clickable {
                    onClick(type)
                },
        )

        // Unlike the custom cell, this button is always visible and enabled, because the type here
        // is never null.
        RadioButton(
            selected = selected,
            onClick = 	{
                onClick(type)
            },
        )
    }
}
