/*
 * Draws the monthly calendar screen from a component's observed state. MonthlyViewScreen picks
 * which prayer columns to show from the window width, then renders a top bar plus either a loading
 * label, an error label, or the header and the lazy list of day rows. ListHeader and the row
 * content built by MonthlyViewItemsContent share one layout rule: a 0.7-weight day column followed
 * by one weight-1 cell per prayer id, in the same order, so labels and times line up.
 */
package org.evbelix.salaat.ui.calendar.monthlyview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cafe.adriel.lyricist.LocalStrings
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.tools.DeviceInfo
import org.evbelix.salaat.ui.components.Label
import org.evbelix.salaat.ui.components.Loading
import org.evbelix.salaat.ui.components.NumeralsAwareText
import org.evbelix.salaat.ui.utils.LocalWindowSizeInfo
import org.evbelix.salaat.ui.utils.blendARGB

/**
 * Two stacked rows: the month titles first, then the short prayer names above their columns.
 */
@Composable
fun ListHeader(
    prayerIds: Array<PrayerId>,
    title: String,
    hijriMonthTitle: String,
    modifier: Modifier
) {
    Column(modifier) {
        Row(
            Modifier.fillMaxWidth().background(MaterialTheme.colors.surface.blendARGB(Color.White, 0.05f), RectangleShape).padding(4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Spacer(Modifier.weight(.7f))
            // Giving this row weight prayerIds.size makes it span exactly the prayer cells; with
            // six ids the total weight is 6.7, so the day column takes 0.7/6.7, about 10%, and
            // each prayer cell about 15%.
            Row(modifier = Modifier.weight(prayerIds.size.toFloat()), verticalAlignment = Alignment.CenterVertically) {
                NumeralsAwareText(
                    text = title,
                    style = MaterialTheme.typography.subtitle1,
                )
                // Pushes the Hijri title to the far end while keeping at least 8dp between the two
                // titles.
                Spacer(modifier = Modifier.weight(1f).widthIn(min = 8.dp))
                NumeralsAwareText(
                    text = hijriMonthTitle,
                    style = MaterialTheme.typography.body2,
                    color = LocalContentColor.current.copy(alpha = ContentAlpha.medium)
                )
            }
        }

        Row(
            Modifier.background(MaterialTheme.colors.surface, RectangleShape).padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.weight(.7f))

            // Names come from the current Lyricist strings, one per id, in the same order the rows
            // emit their times.
            for (prayerId in prayerIds) {
                NumeralsAwareText(
                    text = LocalStrings.current.shortPrayerName(prayerId),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colors.primary,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = MaterialTheme.typography.body2
                )
            }
        }
    }
}

@Composable
fun ListItems(
    monthlyViewItems: List<MonthlyViewComponent.MonthlyViewItem>,
    prayerIds: Array<PrayerId>,
    modifier: Modifier
) {
    // Keyed on both inputs, so the content lambda is rebuilt only when the items or the prayer ids
    // change, not on every recomposition.
    val content = remember(monthlyViewItems, prayerIds) {
        MonthlyViewItemsContent(monthlyViewItems, prayerIds)
    }

    LazyColumn(modifier = modifier, content = content)
}

@Composable
fun MonthlyViewScreen(
    component: DefaultMonthlyViewComponent,
    modifier: Modifier
) {
    // Reading state.value inside topBar and content ties each of them to uiState, so they
    // recompose whenever the component publishes a new state.
    val state = component.uiState.collectAsState()
    val widthSizeClass = LocalWindowSizeInfo.current.sizeClass.widthSizeClass

    // Keyed only on widthSizeClass, so DeviceInfo.prayers() is read again only when the width
    // class changes.
    val prayerIds = remember(widthSizeClass) {
        val appPrayerIds = DeviceInfo.prayers()
        when(widthSizeClass) {
            // Compact width keeps the app's prayer list exactly as returned.
            WindowWidthSizeClass.Compact -> appPrayerIds
            else -> {
                // Wider screens also show sunrise, placed in prayer order
                @Suppress("UNCHECKED_CAST")
                val withSunrise = appPrayerIds.copyOf(6).apply {
                    set(5, PrayerId.SUNRISE)
                } as Array<PrayerId>
                // copyOf(6) fixes the length at six with sunrise written into the last slot, and
                // sortedArray then orders the ids by PrayerId's natural ordering.
                withSunrise.sortedArray()
            }
        }
    }


    // The top bar shows the long month-year form while the list header uses the short form;
    // Loading and Error pass empty strings rather than null, so TopBar still lays out its second
    // line.
    Scaffold(
        modifier = modifier,
        topBar = {
            val currentState = state.value
            TopBar(
                title = when(currentState) {
                    is MonthlyViewComponent.State.Error -> ""
                    is MonthlyViewComponent.State.Loading -> ""
                    is MonthlyViewComponent.State.Content -> currentState.monthYearLong
                },
                hijriMonthTitle = when(currentState) {
                    is MonthlyViewComponent.State.Error -> ""
                    is MonthlyViewComponent.State.Loading -> ""
                    is MonthlyViewComponent.State.Content -> currentState.hijriMonthTitle
                },
                onBtCloseClicked = component::onCloseClicked
            )
        },
        content = { innerPadding ->
            Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {

                // Header and list appear only in the Content state; the other two states fill the
                // area with a single centered label.
                when(val currentState = state.value) {
                    is MonthlyViewComponent.State.Loading -> {
                        Label(text = LocalStrings.current.calendarLoading, modifier = Modifier.fillMaxSize(), textAlign = TextAlign.Center, modifierText = Modifier.wrapContentSize())
                    }
                    is MonthlyViewComponent.State.Error -> {
                        Label(text = LocalStrings.current.errorCalendarNotDownloaded, modifier = Modifier.fillMaxSize(), textAlign = TextAlign.Center, modifierText = Modifier.wrapContentSize())
                    }
                    is MonthlyViewComponent.State.Content -> {
                        ListHeader(
                            prayerIds = prayerIds,
                            title = currentState.monthYearShort,
                            hijriMonthTitle = currentState.hijriMonthTitle,
                            modifier = Modifier.fillMaxWidth()
                        )

                        Box(modifier = Modifier.fillMaxSize()) {
                            // The explicit Column receiver selects the ColumnScope overload of
                            // AnimatedVisibility, while align comes from the enclosing Box and
                            // centers the spinner in the list area. It fades in and out as
                            // currentState.loading changes, and the list stays composed beside it,
                            // so rows already shown remain on screen.
                            this@Column.AnimatedVisibility(
                                visible = currentState.loading,
                                enter = fadeIn(),
                                exit = fadeOut(),
                                modifier = Modifier.align(Alignment.Center),
                            ) {
                                Loading(Modifier.size(50.dp), strokeWidth = 5.dp)
                            }

                            // Gets the same prayerIds as the header, so both use identical column
                            // order and weights.
                            ListItems(
                                monthlyViewItems = currentState.items,
                                prayerIds = prayerIds,
                                modifier = Modifier.fillMaxSize()
                            )
                        }
                    }
                }
            }
        }
    )
}

/**
 * Shows the title, an optional second line, and a close button pushed to the end by a weight-1
 * spacer.
 */
@Composable
fun TopBar(
    title: String,
    hijriMonthTitle: String?,
    onBtCloseClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier) {
        TopAppBar(
            content = {
                Column {
                    NumeralsAwareText(
                        text = title,
                        style = MaterialTheme.typography.subtitle1
                    )

                    // Only null drops the second line; an empty string still adds an empty text.
                    if (hijriMonthTitle != null) {
                        NumeralsAwareText(
                            text = hijriMonthTitle,
                            style = MaterialTheme.typography.body2,
                            color = LocalContentColor.current.copy(alpha = ContentAlpha.medium)
                        )

                    }
                }

                Spacer(modifier = Modifier.weight(1f))

                IconButton(onClick = onBtCloseClicked) {
                    // No content description is given for the close icon.
                    Icon(Icons.Default.Close, null)
                }
            }
        )
    }
}
