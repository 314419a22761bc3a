/*
 * Compose UI for a list of adhan entries in which the user can pick one or delete one.
 * AdhanSelectionScreen collects the component's uiState and hands that state, together with the
 * component, to the scaffold's top bar, bottom bar, floating button and body. It also creates a
 * saveable FAB-visibility flag and a FocusRequester, and gives both to the top bar. AdhanItem
 * draws a single row. A click reports the row's selection, and a long click opens a small menu
 * whose only entry reports a delete.
 */
package org.evbelix.salaat.ui.settings.prayernotifications.adhanselection

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers

@Composable
fun AdhanItem(
    model: AdhanSelectionComponent.AdhanItemUiModel,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier,
) {
    // Menu visibility belongs to each row and lives only in composition, so it resets to closed
    // when the row leaves composition.
    var expanded by remember { mutableStateOf(false) }
    // Keyed on model.key, so the long-click lambda is rebuilt only when the row starts showing a
    // different item.
    val onLongClick = remember(model.key) { { expanded = true } }
    Row(
        modifier = modifier
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(start = 8.dp, end = 8.dp)
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Downloadable rows show the cloud icon and then the 8dp gap. Other rows keep only the
        // gap, so titles on the two kinds of row do not line up.
        if (model.isDownloadable) {
            Icon(
                Icons.Default.CloudDownload,
                contentDescription = null,
            )
            Spacer(modifier = Modifier.width(8.dp))
        } else {
            Spacer(modifier = Modifier.width(8.dp))
        }
        // The title's weight(1f) takes all leftover width, which pushes the radio button to the
        // row's end.
        Text(
            text = model.title,
            modifier = Modifier.weight(1f),
        )
        // The radio button calls the same onClick as the row, so tapping either one selects the
        // item.
        RadioButton(selected = model.isSelected, onClick = onClick)
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // The menu closes before onDelete runs, so it does not stay open while the delete is
            // handled.
            DropdownMenuItem(
                onClick = {
                    expanded = false
                    onDelete()
                },
            ) {
                Text("Delete permanently")
            }
        }
    }
}

@Composable
fun AdhanSelectionScreen(
    component: DefaultAdhanSelectionComponent,
    modifier: Modifier,
) {
    // Collected with Dispatchers.Main.immediate as context. Each new uiState value recomposes
    // everything that reads state.
    val state by component.uiState.collectAsState(Dispatchers.Main.immediate)
    // The MutableState object itself, not its value, goes to the top bar. rememberSaveable keeps
    // it across configuration changes.
    val isFabVisible =
        rememberSaveable {
            mutableStateOf(false)
        }
    // One FocusRequester is kept for the life of this composition and passed to the top bar.
    val focusRequester = remember { FocusRequester() }

    Scaffold(
        modifier = modifier,
        topBar = {
            TopBarContent(
                component = component,
                isFabVisible = isFabVisible,
                state = state,
                focusRequester = focusRequester,
            )
        },
        bottomBar = {
            BottomBarContent(
                component = component,
                state = state,
            )
        },
        floatingActionButton = {
            FloatingActionButtonContent(component = component)
        },
    ) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            // The body sits inside the scaffold's padding, so the bars do not cover it.
            ScreenContent(
                state = state,
                component = component,
            )
        }
    }
}
