/*
 * Defines a settings entry that works both as a tappable row leading to a nested screen and as the
 * scrolling list of that screen's own preferences. The row's look and its children come from a
 * composable state lambda, which the secondary constructor assembles from flags and a children
 * builder. Ui draws the row from that state, and RenderAsContainer calls the lambda, builds the
 * child list and renders each child through its own Ui with its own state.
 */
package org.evbelix.salaat.ui.settings.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

class PreferenceScreen(
    val key: String?,
    val title: String,
    override val state: @Composable () -> PreferenceScreenState
) : PreferenceContainer {

    /**
     * The state set up here always leaves enabled at its default of true, and showChevron defaults
     * to true here but to false in PreferenceScreenState.
     */
    constructor(
        key: String?,
        title: String,
        onClick: (PreferenceScreen) -> Unit,
        summary: String? = null,
        showChevron: Boolean = true,
        showDot: Boolean = false,
        isSelected: Boolean = false,
        childrenBuilder: MutableList<Preference>.() -> Unit
    ) : this(
        key = key,
        title = title,
        state = {
            // The children are built lazily, only when the container is rendered
            val children: () -> ImmutableList<Preference> = remember(childrenBuilder) {
                { buildList(childrenBuilder).toImmutableList() }
            }
            PreferenceScreenState(
                summary = summary,
                showChevron = showChevron,
                showDot = showDot,
                isSelected = isSelected,
                children = children,
                onClick = onClick
            )
        }
    )

    /**
     * The children are held as a lambda so that building the list can wait until a caller invokes
     * it.
     */
    data class PreferenceScreenState(
        val summary: String? = null,
        val enabled: Boolean = true,
        val showChevron: Boolean = false,
        val showDot: Boolean = false,
        val isSelected: Boolean = false,
        override val children: () -> ImmutableList<Preference>,
        val onClick: (PreferenceScreen) -> Unit
    ) : PreferenceContainer.PreferenceContainerState

    @Composable
    override fun Ui(
        state: PreferenceState,
        modifier: Modifier,
    ) {
        // The caller must pass a PreferenceScreenState; any other PreferenceState makes this cast
        // throw ClassCastException.
        Ui(state as PreferenceScreenState, modifier)
    }

    @Composable
    fun Ui(
        state: PreferenceScreenState,
        modifier: Modifier,
    ) {
        // The clickable modifier follows enabled, so a disabled row ignores taps while DefaultItem
        // still receives the flag to draw itself.
        Preference.DefaultItem(
            title = title,
            summary = state.summary,
            enabled = state.enabled,
            modifier = modifier
                .clickable(
                    enabled = state.enabled,
                    onClick = { state.onClick(this) }
                )
                .background(if (state.isSelected) {
                    // A selected row is filled with the theme surface colour and an unselected one
                    // stays transparent.
                    MaterialTheme.colors.surface
                }
                else Color.Transparent, RectangleShape),
            showDot = state.showDot
        ) {
            if (state.showChevron) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
            }
        }
    }

    @Composable
    fun RenderAsContainer(
        modifier: Modifier
    ) {
        val state = state()
        // Keyed on the children lambda, so the list is rebuilt only when a new lambda arrives, not
        // on every recomposition.
        val items = remember(state.children) { state.children() }
        LazyColumn(
            modifier = modifier,
            contentPadding = PaddingValues(vertical = 16.dp)
        ) {
            // The index is ignored, and each child's state is read inside its own item.
            itemsIndexed(items) { _, preference ->
                preference.Ui(preference.state(), Modifier)
            }
        }
    }
}
