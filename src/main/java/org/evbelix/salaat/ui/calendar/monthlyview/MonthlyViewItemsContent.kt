/*
 * Builds the rows of a monthly prayer-times table as a LazyList content block. Each day becomes
 * one row: a narrow day column with two stacked date labels, then one equal-width cell per
 * requested prayer id, in the order given by prayerIds. Colors and text styles come from
 * MaterialTheme, so the block must run inside a composition.
 */
package org.evbelix.salaat.ui.calendar.monthlyview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.components.NumeralsAwareText

/**
 * Returns a lambda over LazyListScope instead of emitting items itself, so a caller can pass it
 * straight to LazyColumn's content; it adds one item per list entry, looked up by index.
 */
internal fun MonthlyViewItemsContent(
    monthlyViewItems: List<MonthlyViewComponent.MonthlyViewItem>,
    prayerIds: Array<PrayerId>
): LazyListScope.() -> Unit = {
    items(monthlyViewItems.size) { index ->
        val item = monthlyViewItems[index]
        // Today's row is tinted in the primary color at 80% alpha; every other row uses onSurface.
        val textColor = if (item.isToday) MaterialTheme.colors.primary.copy(alpha = 0.8f) else MaterialTheme.colors.onSurface
        // Rows alternate: indexes 0, 2, 4 get a 70%-alpha surface band, while 1, 3, 5 stay
        // transparent.
        val background = if (index % 2 == 0) MaterialTheme.colors.surface.copy(alpha = 0.7f) else Color.Transparent
        Row(
            Modifier.fillMaxWidth().background(background, RectangleShape),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 0.7 here matches the 0.7 spacer in ListHeader, so the day column lines up
            // with the empty header corner.
            Column(
                Modifier.weight(.7f).background(Color(0xFF2B2B3C).copy(alpha = 0.5f), RectangleShape).padding(vertical = 4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                NumeralsAwareText(
                    text = item.mainDay,
                    color = textColor,
                    maxLines = 1,
                    style = MaterialTheme.typography.body1
                )
                NumeralsAwareText(
                    text = item.secondaryDay,
                    color = textColor,
                    maxLines = 1,
                    style = MaterialTheme.typography.caption
                )
            }

            // Each id adds a weight-1 cell; any id outside the six handled cases throws
            // IllegalStateException through error().
            for (prayerId in prayerIds) {
                NumeralsAwareText(
                    when (prayerId) {
                        PrayerId.FAJR -> item.fajr
                        PrayerId.SUNRISE -> item.sunrise
                        PrayerId.DHUHR -> item.dhuhr
                        PrayerId.ASR -> item.asr
                        PrayerId.MAGHRIB -> item.maghrib
                        PrayerId.ISHAA -> item.ishaa
                        else -> error("Invalid prayerId: $prayerId")
                    },
                    modifier = Modifier.weight(1f),
                    color = textColor,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = MaterialTheme.typography.body2
                )
            }
        }

    }
}
