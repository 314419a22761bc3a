/*
 * Renders the nearby-mosques screen as a map panel and a list panel, placed side by side in
 * landscape and stacked in portrait. NearbyMosquesScreen collects the component's three state
 * streams and passes them into two movable panels. The map panel gets only the Loaded variants,
 * with null for every other state, and draws mosques as selected or unselected pins. The list
 * panel first shows a spinner or error for the map state, and only then for the mosques state.
 * Marker, row, navigate and retry clicks all go back to the component's handlers.
 */
package org.evbelix.salaat.ui.main.mosques

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Directions
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.evbelix.salaat.maps.MapView
import org.evbelix.salaat.maps.models.MosquePin
import org.evbelix.salaat.models.location.NearbyMosque
import org.evbelix.salaat.ui.components.NumeralsAwareText
import org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent.DirectionsState
import org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent.MapState
import org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent.MosqueUiModel
import org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent.MosquesState
import org.evbelix.salaat.ui.utils.LocalWindowSizeInfo

/**
 * One lambda instance, created once at top level, serves as the icon content of every row's
 * navigate button. Its null contentDescription gives the icon no accessibility label.
 */
private val navigateIconContent: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Directions, contentDescription = null)
}

/**
 * Shared by both error paths, the map error and the mosques error.
 */
private val retryButtonContent: @Composable RowScope.() -> Unit = {
    Text("Retry")
}

@Composable
private fun ContentSection(
    mapState: MapState,
    mosquesState: MosquesState,
    onMosqueClicked: (NearbyMosque) -> Unit,
    onNavigateToClicked: (NearbyMosque) -> Unit,
    onRetry: () -> Unit,
    platformModifier: Modifier
) {
    // The map state gates the list. While the map is Loading or Error, this panel shows the
    // spinner or the map's message instead. Any other map state falls through to the mosques
    // state, so with the map Loaded and the mosques in Error the user sees "Error loading
    // mosques".
    when (mapState) {
        is MapState.Loading -> {
            // wrapContentSize sits on top of the panel's weight and fill modifiers, so the spinner
            // keeps its own size and is centered in the half-screen area.
            CircularProgressIndicator(platformModifier.wrapContentSize())
        }

        is MapState.Error -> {
            // Shows the map state's own message, while retry goes to the same onRetry as the
            // mosques error.
            ErrorView(mapState.message, onRetry, platformModifier)
        }

        else -> {
            MosquesList(mosquesState, onMosqueClicked, onNavigateToClicked, onRetry, platformModifier)
        }
    }
}

@Composable
private fun ErrorView(
    message: String,
    onRetry: () -> Unit,
    platformModifier: Modifier
) {
    Column(
        platformModifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        androidx.compose.material.Icon(
            imageVector = Icons.Default.Warning,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = MaterialTheme.colors.error
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = message,
            style = MaterialTheme.typography.subtitle1,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(32.dp))
        Button(
            onClick = onRetry,
            content = retryButtonContent
        )
    }
}

@Composable
private fun MapSection(
    mapState: MapState.Loaded?,
    mosquesState: MosquesState.Loaded?,
    directionsState: DirectionsState.Loaded?,
    onMarkerClicked: (NearbyMosque) -> Unit,
    platformModifier: Modifier
) {
    // Each argument is null until its own state is Loaded. Location and bounds come from the map
    // state, pins from the mosques state, and the route from the directions state.
    MapView(
        modifier = platformModifier,
        currentLocation = mapState?.currentLocation,
        mapBounds = mapState?.mapBounds,
        pins = mosquesState?.mosques?.map { model ->
            val mosque = model.mosque
            // Selection is decided by == against selectedMosque, so it follows NearbyMosque's
            // equality. When selectedMosque is null, every pin is Unselected.
            if (mosque == mosquesState.selectedMosque) {
                MosquePin.Selected(mosque)
            } else {
                MosquePin.Unselected(mosque)
            }
        },
        directions = directionsState?.route?.points,
        onMarkerClicked = onMarkerClicked
    )
}

@Composable
fun MosqueItem(
    item: MosqueUiModel,
    isSelected: Boolean,
    onClick: (NearbyMosque) -> Unit,
    onNavigateToClicked: (NearbyMosque) -> Unit,
    modifier: Modifier = Modifier
) {
    val mosque = item.mosque
    // Replaces the ripple for this row: it uses the theme background color, with separate alpha
    // values for the four interaction states given to RippleAlpha.
    CompositionLocalProvider(LocalRippleConfiguration provides RippleConfiguration(MaterialTheme.colors.background,
        RippleAlpha(0.16f, 0.24f, 0.08f, 0.24f)
    )
    ) {
        // Modifier order matters here. The outer 1dp vertical padding leaves a gap between rows.
        // The background is drawn before clickable, so the ripple covers the filled area. The
        // inner padding sits inside clickable, so the whole padded row responds to taps.
        Row(
            modifier = Modifier.padding(vertical = 1.dp)
        .background(if (isSelected) {
        // A selected row is transparent, so it differs from the surface-colored unselected rows by
        // showing whatever lies behind the list.
        Color.Transparent
    } else {
        MaterialTheme.colors.surface
    }, RectangleShape)
        .clickable(onClick = { onClick(item.mosque) })
        .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the name and location column all the width left over, which pushes
            // the navigate column to the end of the row.
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                NumeralsAwareText(
                    text = mosque.name,
                    style = MaterialTheme.typography.subtitle1
                )
                NumeralsAwareText(
                    text = mosque.location,
                    style = MaterialTheme.typography.body2
                )
            }
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The IconButton handles its own tap, so pressing it calls onNavigateToClicked
                // rather than the row's onClick.
                IconButton(
                    modifier = Modifier.size(48.dp)
                        .padding(8.dp),
                    onClick = {
                        onNavigateToClicked(mosque)
                    },
                    content = navigateIconContent
                )
                // The distance comes already formatted in the UI model and is shown under the
                // navigate button.
                NumeralsAwareText(
                    text = item.distanceFormatted,
                    style = MaterialTheme.typography.caption
                )
            }
        }
    }
}

@Composable
fun MosquesList(
    mosquesState: MosquesState,
    onMosqueClicked: (NearbyMosque) -> Unit,
    onNavigateToClicked: (NearbyMosque) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier
) {
    // Same states as the map gate, but this error uses a fixed message instead of one carried by
    // the state.
    when (mosquesState) {
        is MosquesState.Loading -> {
            CircularProgressIndicator(modifier.wrapContentSize())
        }

        is MosquesState.Error -> {
            ErrorView("Error loading mosques", onRetry, modifier)
        }

        is MosquesState.Loaded -> {
            LazyColumn(
                modifier = modifier
            ) {
                // isSelected is worked out per row by comparing with selectedMosque, so at most
                // the rows equal to it are highlighted.
                items(mosquesState.mosques) { item ->
                    MosqueItem(
                        item = item,
                        isSelected = item.mosque == mosquesState.selectedMosque,
                        onClick = onMosqueClicked,
                        onNavigateToClicked = onNavigateToClicked
                    )
                }
            }
        }
    }
}

@Composable
fun NearbyMosquesScreen(
    component: DefaultNearbyMosquesComponent,
    modifier: Modifier
) {
    // These are property delegates, so the remembered movable lambdas below read the current State
    // value each time they run instead of a value captured once. A new emission therefore
    // recomposes the panels even though remember never re-runs.
    val mapState by component.mapState.collectAsState()
    val mosquesState by component.mosquesState.collectAsState()
    val directionsState by component.directionsState.collectAsState()

    // Movable content keeps the panels' state when switching between row and column layouts
    val mapPanel = remember {
        // The as? casts turn any non-Loaded state into null, which is the null handling MapSection
        // expects.
        movableContentOf { panelModifier: Modifier ->
            MapSection(
                mapState = mapState as? MapState.Loaded,
                mosquesState = mosquesState as? MosquesState.Loaded,
                directionsState = directionsState as? DirectionsState.Loaded,
                onMarkerClicked = component::onMosqueClicked,
                platformModifier = panelModifier
            )
        }
    }
    // Receives the full sealed states, because ContentSection itself branches on Loading and
    // Error.
    val mosquesPanel = remember {
        movableContentOf { panelModifier: Modifier ->
            ContentSection(
                mapState = mapState,
                mosquesState = mosquesState,
                onMosqueClicked = component::onMosqueClicked,
                onNavigateToClicked = component::onNavigateToClicked,
                onRetry = component::onRetry,
                platformModifier = panelModifier
            )
        }
    }

    // Chooses between the two layouts. Because both panels are movable content, moving from Row to
    // Column keeps their internal state, such as the list scroll and the map view.
    val isLandscape = LocalWindowSizeInfo.current.isLandscape

    if (isLandscape) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Equal weights split the row width in half, and each panel fills the full height.
            mapPanel(Modifier.weight(1f).fillMaxHeight())
            mosquesPanel(Modifier.weight(1f).fillMaxHeight())
        }
    } else {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // In portrait the same equal weights split the height in half, and each panel fills
            // the width.
            mapPanel(Modifier.weight(1f).fillMaxWidth())
            mosquesPanel(Modifier.weight(1f).fillMaxWidth())
        }
    }
}
