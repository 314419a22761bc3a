/*
 * Holds an abstract type whose subclasses supply start and stop and may opt into reverse, plus a
 * companion of Compose UI for a nearby-mosques screen and a helper that turns an integer code into
 * a name. The screen collects three state flows from the component and wraps a map section and a
 * list section in movable content. It places them side by side in landscape and stacked in
 * portrait. The list section first checks map state and then mosque state before showing a
 * spinner, an error view or the lazy list. The map section turns loaded mosques into pins, marking
 * the one that equals the selected mosque.
 */
package androidx.compose.ui.text.input

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ListItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.evbelix.salaat.maps.MapView
import org.evbelix.salaat.maps.models.MapBounds
import org.evbelix.salaat.maps.models.MosquePin
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.NearbyMosque
import org.evbelix.salaat.ui.main.mosques.DefaultNearbyMosquesComponent
import org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent
import org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent.DirectionsState
import org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent.MapState
import org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent.MosqueUiModel
import org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent.MosquesState
import org.evbelix.salaat.ui.utils.LocalWindowSizeInfo

/**
 * Subclasses must implement start and stop; reverse and canReverse are optional and are meant to
 * be overridden as a pair.
 */
public abstract class KeyboardType(value: Int) {
    public abstract fun start()

    public abstract fun stop()

    // Reversing is not supported by default
    public open fun reverse() {}
    /**
     * Callers can check this before calling reverse, so an override returning true should come
     * with a reverse override that does the work.
     */
    public open fun canReverse(): Boolean = false
    public companion object {
        /**
         * Created once with the companion, so every MosqueItem supplies the same theme instance
         * instead of building one per recomposition.
         */
        @JvmField
        val mosqueItemRippleTheme = MosqueItemRippleTheme()

        /**
         * Stacks a 48dp error-tinted warning icon, the centered message and a Retry button, with
         * 16dp then 32dp gaps, centered in whatever space the caller's modifier gives the Column.
         */
        @Composable
        @JvmStatic
        fun ErrorView(
            message: String,
            onRetry: () -> Unit,
            modifier: Modifier = Modifier
        ) {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = Icons.Default.Warning,
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = MaterialTheme.colors.error
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = message,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.subtitle1
                )
                Spacer(modifier = Modifier.height(32.dp))
                Button(onClick = onRetry) {
                    Text("Retry")
                }
            }
        }

        /**
         * Draws one mosque row whose body and trailing button both report the same model, through
         * separate callbacks, so the caller can tell selecting a row from asking for navigation.
         */
        @OptIn(ExperimentalMaterialApi::class)
        @Composable
        @JvmStatic
        fun MosqueItem(
            mosqueUiModel: MosqueUiModel,
            selected: Boolean,
            onClick: (MosqueUiModel) -> Unit,
            onNavigateToClicked: (MosqueUiModel) -> Unit,
            modifier: Modifier = Modifier,
        ) {
           // Scoped to this one item, so the custom ripple applies only inside the row and not to
           // the surrounding list or screen.
           CompositionLocalProvider(LocalRippleTheme provides mosqueItemRippleTheme) {
                // The selected flag is supplied by the caller, so this row holds no selection
                // state of its own and only reports clicks through onClick.
                ListItem(
                    modifier = modifier.selectable(
                        selected = selected,
                        onClick = { onClick(mosqueUiModel) }
                    ),
                    icon = {
                        Icon(
                            imageVector = Icons.Default.Place,
                            contentDescription = null,
                            tint = MaterialTheme.colors.primary
                        )
                    },
                    trailing = {
                        IconButton(
                            onClick =  {
                               onNavigateToClicked(mosqueUiModel)
                            }
                        ) {
                            Icon(
                                imageVector = Icons.Default.ExitToApp,
                                contentDescription = null,
                                tint = MaterialTheme.colors.onSurface
                            )
                        }
                    },
                    text = {
                        mosqueUiModel.mosque.name?.let {
                            // Reached only for a non-null name; with a null name the primary text
                            // slot stays empty while the distance line still shows.
                            Text(
                                text = it,
                                style = MaterialTheme.typography.body1,
                                color = MaterialTheme.colors.onSurface
                            )
                        }
                    },
                    secondaryText = {
                        Text(
                            text = mosqueUiModel.formattedDistance,
                            style = MaterialTheme.typography.caption,
                            color = MaterialTheme.colors.onSurface.copy(alpha = 0.7f)
                        )
                    }
                )
            }
        }

        /**
         * Chooses a spinner, an error view with retry, or a lazy list from the mosque state,
         * passing the caller's modifier to whichever one is shown.
         */
        @Composable
        @JvmStatic
        fun MosquesList(
            mosquesState: MosquesState,
            onMosqueClicked: (MosqueUiModel) -> Unit,
            onNavigateToClicked: (MosqueUiModel) -> Unit,
            onRetry: () -> Unit,
            modifier: Modifier
        ) {
            when (mosquesState) {
                is MosquesState.Loading -> {
                    // wrapContentSize keeps the indicator at its own size and centers it inside
                    // the area the modifier gives it.
                    CircularProgressIndicator(modifier = modifier.wrapContentSize())
                }

                is MosquesState.Error -> {
                    ErrorView(
                        message = mosquesState.message,
                        onRetry = onRetry,
                        modifier = modifier
                    )
                }

                is MosquesState.Loaded -> {
                    // Each row is marked selected by equality between its mosque and the state's
                    // selectedMosque; if the second mosque equals it, only the second row gets
                    // selected = true.
                    LazyColumn(
                        modifier = modifier,
                    ) {
                        items(
                            items = mosquesState.mosques,
                        ) { mosqueUiModel ->
                            MosqueItem(
                                mosqueUiModel = mosqueUiModel,
                                selected = mosqueUiModel.mosque == mosquesState.selectedMosque,
                                onNavigateToClicked = onNavigateToClicked,
                                onClick = onMosqueClicked
                            )
                        }
                    }
                }
            }
        }

        /**
         * Wires the component's state and callbacks into the map and list sections and picks their
         * layout from the window orientation.
         */
        @Composable
        @JvmStatic
        fun NearbyMosquesScreen(
            component: NearbyMosquesComponent,
            modifier: Modifier = Modifier
        ) {
            // Requires the concrete DefaultNearbyMosquesComponent to reach its state flows; the
            // cast throws ClassCastException for any other implementation.
            val component = component as DefaultNearbyMosquesComponent

            // The State objects, not their values, are captured by the remembered lambdas below,
            // so reading .value inside them still picks up each new emission.
            val mapState = component.mapState.collectAsState()
            val mosquesState = component.mosquesState.collectAsState()
            val directionsState = component.directionsState.collectAsState()

            // Movable so both sections keep their state when the layout switches between row and column
            val mapContent = remember {
                // Any non-Loaded state is passed as null, so the map is still drawn while loading
                // or on error, just without location, bounds, pins or route.
                movableContentOf { contentModifier: Modifier ->
                    MapSection(
                        mapState = mapState.value as? MapState.Loaded,
                        mosquesState = mosquesState.value as? MosquesState.Loaded,
                        directionsState = directionsState.value as? DirectionsState.Loaded,
                        onMosqueClicked = { mosque -> component.onMosqueClicked(mosque) },
                        modifier = contentModifier
                    )
                }
            }
            val listContent = remember {
                // Unlike the map, this receives the raw states, because ContentSection and
                // MosquesList handle loading and error themselves.
                movableContentOf { contentModifier: Modifier ->
                    ContentSection(
                        mapState = mapState.value,
                        mosquesState = mosquesState.value,
                        onMosqueClicked = { mosqueUiModel -> component.onMosqueClicked(mosqueUiModel.mosque) },
                        onNavigateToClicked = { mosqueUiModel -> component.onNavigateToClicked(mosqueUiModel.mosque) },
                        onRetry = { component.onRetry() },
                        modifier = contentModifier
                    )
                }
            }

            // Both branches invoke the same two movable contents, so switching orientation moves
            // them between Row and Column instead of recreating them.
            val isLandscape = LocalWindowSizeInfo.current.isLandscape
            if (isLandscape) {
                Row(
                    modifier = modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment= Alignment.Top
                ) {
                    // Equal weights split the row width in half; on a 800dp wide window each
                    // section gets 400dp and the full height.
                    mapContent(Modifier.weight(1f).fillMaxHeight())
                    listContent(Modifier.weight(1f).fillMaxHeight())
                }
            } else {
                Column(
                    modifier = modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Same half-and-half split, applied to the column height, with each section
                    // taking the full width.
                    mapContent(Modifier.weight(1f).fillMaxWidth())
                    listContent(Modifier.weight(1f).fillMaxWidth())
                }
            }
        }

        /**
         * Map state gates the list: a loading or failed map replaces the whole list area, and only
         * otherwise is mosque state consulted.
         */
        @Composable
        private fun ContentSection(
            mapState: MapState,
            mosquesState: MosquesState,
            onMosqueClicked: (MosqueUiModel) -> Unit,
            onNavigateToClicked: (MosqueUiModel) -> Unit,
            onRetry: () -> Unit,
            modifier: Modifier = Modifier
        ) {
            when (mapState) {
                is MapState.Loading -> {
                    CircularProgressIndicator(modifier = modifier.wrapContentSize())
                }

                is MapState.Error -> {
                    // The same onRetry is used here and for a mosque-loading error, so one
                    // callback serves both failures.
                    ErrorView(
                        message = mapState.message,
                        onRetry = onRetry,
                        modifier = modifier
                    )
                }

                else -> {
                    // Covers MapState.Loaded and any other MapState subtype not matched above.
                    MosquesList(
                        mosquesState = mosquesState,
                        onMosqueClicked = onMosqueClicked,
                        onNavigateToClicked = onNavigateToClicked,
                        onRetry = onRetry,
                        modifier = modifier
                    )
                }
            }
        }

        /**
         * Converts nullable loaded states into the plain values MapView takes, so each missing
         * state becomes a null argument.
         */
        @Composable
        private fun MapSection(
            mapState: MapState.Loaded?,
            mosquesState: MosquesState.Loaded?,
            directionsState: DirectionsState.Loaded?,
            onMosqueClicked: (NearbyMosque) -> Unit,
            modifier: Modifier = Modifier
        ) {
            val currentLocation: Coordinates? = mapState?.currentLocation
            val mapBounds: MapBounds? = mapState?.mapBounds
            // Stays null when mosques are not loaded, but becomes an empty list when they are
            // loaded with no entries, so MapView can tell the two apart.
            val pins = mosquesState?.let { loaded ->
                loaded.mosques.map { model ->
                    if (model.mosque == loaded.selectedMosque) {
                        MosquePin.Selected(model.mosque)
                    } else {
                        MosquePin.Unselected(model.mosque)
                    }
                }
            }
            // Null when directions are not loaded or the route is null, in which case no route is
            // passed to the map.
            val routePoints = directionsState?.route?.points

            // Arguments are positional, so their order must match MapView's parameter order
            // exactly.
            MapView(
                modifier,
                currentLocation,
                mapBounds,
                pins,
                routePoints,
                onMosqueClicked
            )
        }

        /**
         * Maps codes 1 through 9 to fixed names, e.g. 3 gives "Number" and 7 gives "Password"; 0,
         * negatives and anything above 9 give "Invalid".
         */
        @JvmStatic
        fun toString_impl(value: Int): String = when (value) {
            1 -> "Text"
            2 -> "Ascii"
            3 -> "Number"
            4 -> "Phone"
            5 -> "Uri"
            6 -> "Email"
            7 -> "Password"
            8 -> "NumberPassword"
            9 -> "Decimal"
            else -> "Invalid"
        }
    }
}
