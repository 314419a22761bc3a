/*
 * Renders a grid of tappable tiles, each an icon in a filled circle above a centred title, from a
 * list of menu items. The view-model overload only forwards the item list to the list overload.
 * That overload measures the available width, picks how many fixed-minimum-width columns fit, and
 * places items in row-major order. MoreScreenItem draws each tile.
 */
package org.evbelix.salaat.ui.main.more

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.math.ceil

@Composable
fun MoreScreen(viewModel: MoreViewModel) {
    // Only the button list is passed on, so the grid itself never touches the view model.
    MoreScreen(viewModel.buttons)
}

@OptIn(ExperimentalTextApi::class)
@Composable
private fun MoreScreenItem(title: String, icon: ImageVector, action: () -> Unit, modifier: Modifier = Modifier) {
    // Merged semantics make the icon and title one accessible clickable node, and clipping before
    // clickable keeps the ripple inside the medium shape.
    Column(
        modifier = modifier.semantics(mergeDescendants = true) {}
            .defaultMinSize(minHeight = 104.dp)
            .clip(MaterialTheme.shapes.medium)
            .clickable(onClick = action)
            .padding(2.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title below labels the merged node, so the icon needs no description of its own.
        Icon(
            modifier = Modifier
                .size(64.dp)
                .background(color = MaterialTheme.colors.primary, CircleShape)
                .border(2.dp, MaterialTheme.colors.onBackground, CircleShape)
                .padding(16.dp),
            imageVector = icon,
            contentDescription = null
        )
        // Two lines with automatic hyphenation let long titles break inside words instead of
        // spilling past the tile width.
        Text(
            text = title,
            style = MaterialTheme.typography.subtitle1.copy(hyphens = Hyphens.Auto),
            textAlign = TextAlign.Center,
            maxLines = 2
        )
    }
}

@Composable
fun MoreScreen(buttons: List<MoreViewModel.MoreItem>) {
    BoxWithConstraints(Modifier.fillMaxSize().padding(16.dp)) {
        // Lay the items out in a grid with as many columns as fit the minimum item width
        val minItemWidth = 104.dp
        // Truncates to whole columns: a 328dp width gives 328 / 104 = 3.15, so 3 columns.
        val columns = (maxWidth / minItemWidth).toInt()
        // Rounds up so a partial last row still gets drawn: 7 items over 3 columns give 3 rows.
        val rows = ceil(buttons.size.toFloat() / columns).toInt()
        // Shares the full width evenly, so each tile in the example is about 109dp wide, never
        // narrower than 104dp.
        val w = maxWidth / columns
        Column(
            Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            for (i in 1..rows) {
                Row(
                    Modifier.padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    for (j in 1..columns) {
                        // Row-major index from 1-based loop counters: row 2, column 1 gives 3.
                        val index = (i - 1) * columns + j - 1
                        // Only the last row can run out of items: with 7 items, row 3 shows index
                        // 6, then index 7 ends that row.
                        if (index < buttons.size) {
                            val it = buttons[index]
                            MoreScreenItem(
                                title = stringResource(it.title),
                                icon = when (it.icon) {
                                    is MoreViewModel.MoreIcon.ComposeIcon -> it.icon.icon
                                    is MoreViewModel.MoreIcon.ResourceIcon -> ImageVector.vectorResource(
                                        it.icon.id
                                    )
                                },
                                action = it.action,
                                modifier = Modifier.width(w)
                            )
                        } else break
                    }
                }
            }
        }
    }
}
