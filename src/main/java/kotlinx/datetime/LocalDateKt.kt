/*
 * Lays out a nearby-mosques screen in Compose and adds standalone helpers for time zones, caching,
 * arrays, semantics lookup, pager measuring, date arithmetic and error handling.
 * NearbyMosquesScreen collects three state flows from its component and passes them to a map
 * section and a list section. In landscape the two sections sit side by side; otherwise they are
 * stacked. ContentSection checks map state before mosque state, so a map spinner or map error
 * hides the list. The helpers below the screen share no state with it or with each other.
 */
@file:JvmName("LocalDateKt")

package kotlinx.datetime

import android.content.Context
import androidx.compose.foundation.gestures.Orientation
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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScopeImpl
import androidx.compose.foundation.pager.MeasuredPage
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.Text
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.getValue
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.common.base.Ascii
import com.raltatia.sdk.data.device.TUr1
import com.raltatia.sdk.domain.TUr6
import com.seiko.imageloader.cache.memory.MemoryCacheBuilder
import com.seiko.imageloader.cache.memory.RealMemoryCache
import java.io.Serializable
import java.time.ZoneId
import org.evbelix.salaat.maps.MapView
import org.evbelix.salaat.maps.models.MosquePin
import org.evbelix.salaat.models.location.NearbyMosque
import org.evbelix.salaat.ui.main.mosques.DefaultNearbyMosquesComponent
import org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent
import org.evbelix.salaat.ui.utils.LocalWindowSizeInfo

/**
 * Reading this before it is assigned throws UninitializedPropertyAccessException, so it must be
 * set before first use.
 */
lateinit var appContext: Context

@Composable
fun ContentSection(
    mapState: NearbyMosquesComponent.MapState,
    mosquesState: NearbyMosquesComponent.MosquesState,
    onMosqueClicked: (NearbyMosque) -> Unit,
    onNavigateToClicked: (NearbyMosque) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier
) {
    // Map state wins: while the map is Loading or Error, mosquesState is ignored. For example, map
    // Loaded with mosques Loading shows the spinner that MosquesList draws.
    when (mapState) {
        is NearbyMosquesComponent.MapState.Loading -> {
            // wrapContentSize keeps the spinner at its own size and centres it inside whatever
            // space the caller's modifier gives.
            CircularProgressIndicator(modifier = modifier.wrapContentSize())
        }
        is NearbyMosquesComponent.MapState.Error -> {
            // A map error reuses the same retry callback that MosquesList uses for mosque errors.
            ErrorView(
                message = (mapState as NearbyMosquesComponent.MapState.Error).message,
                onRetry = onRetry,
                modifier = modifier
            )
        }
        else -> {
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

@Composable
fun ErrorView(
    message: String,
    onRetry: () -> Unit,
    modifier: Modifier
) {
    // The content is centred both ways: a 48dp icon, then 16dp of space, the message, 32dp of
    // space and the Retry button.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // contentDescription is null, so accessibility services skip the icon and rely on the
        // message text below it.
        Icon(
            imageVector = Ascii.getWarning(),
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = MaterialTheme.colors.error
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = message,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1
        )
        Spacer(Modifier.height(32.dp))
        Button(onClick = onRetry) {
            Text("Retry")
        }
    }
}

@Composable
fun MosquesList(
    mosquesState: NearbyMosquesComponent.MosquesState,
    onMosqueClicked: (NearbyMosque) -> Unit,
    onNavigateToClicked: (NearbyMosque) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier
) {
    when (mosquesState) {
        is NearbyMosquesComponent.MosquesState.Loading -> {
            CircularProgressIndicator(modifier = modifier.wrapContentSize())
        }
        is NearbyMosquesComponent.MosquesState.Error -> {
            // The fixed text ignores any detail the Error state may carry.
            ErrorView(
                message = "Error loading mosques",
                onRetry = onRetry,
                modifier = modifier
            )
        }
        is NearbyMosquesComponent.MosquesState.Loaded -> {
            // The builder is remembered with the state and both callbacks as keys. It is rebuilt
            // only when one of them changes, so the LazyColumn gets the same content lambda across
            // unrelated recompositions.
            val content: LazyListScope.() -> Unit = remember(mosquesState, onMosqueClicked, onNavigateToClicked) {
                {
                    // A row is marked selected when its mosque equals selectedMosque by equals, so
                    // equal duplicates would all be highlighted.
                    items(items = mosquesState.mosques) { uiModel ->
                        MosqueItem(
                            mosque = uiModel,
                            isSelected = uiModel.mosque == mosquesState.selectedMosque,
                            onClick = onMosqueClicked,
                            onNavigateToClicked = onNavigateToClicked
                        )
                    }
                }
            }

            // LazyColumn composes only the rows that are visible.
            LazyColumn(
                modifier = modifier,
                content = content
            )
        }
    }
}

@Composable
fun MapSection(
    mapState: NearbyMosquesComponent.MapState.Loaded?,
    mosquesState: NearbyMosquesComponent.MosquesState.Loaded?,
    directionsState: NearbyMosquesComponent.DirectionsState.Loaded?,
    onMapClick: (NearbyMosque) -> Unit,
    modifier: Modifier
) {
    // A null Loaded state means "not loaded yet". Each value derived from it becomes null, and
    // MapView gets null location, bounds, pins or polyline.
    val currentLocation = mapState?.currentLocation
    val mapBounds = mapState?.mapBounds
    // Pins keep the list order. For example, three mosques with the second one selected give
    // Unselected, Selected, Unselected.
    val mapPins = mosquesState?.let { state ->
        state.mosques.map { uiModel ->
            if (uiModel.mosque == state.selectedMosque) {
                MosquePin.Selected(uiModel.mosque)
            } else {
                MosquePin.Unselected(uiModel.mosque)
            }
        }
    }
    // The safe call on route also yields null when the Loaded directions state has no route.
    val directionsPolyline = directionsState?.route?.points

    MapView(
        modifier = modifier,
        currentLocation = currentLocation,
        mapBounds = mapBounds,
        mapPins = mapPins,
        directionsPolyline = directionsPolyline,
        onMapClick = onMapClick
    )
}

@Composable
fun MosqueItem(
    mosque: NearbyMosquesComponent.MosqueUiModel,
    isSelected: Boolean,
    onClick: (NearbyMosque) -> Unit,
    onNavigateToClicked: (NearbyMosque) -> Unit,
    modifier: Modifier = Modifier
) {
    // The ripple uses the theme background colour with fixed alphas. A press shows at 0.24 and a
    // hover at 0.08.
    val rippleConfiguration = RippleConfiguration(
        color = MaterialTheme.colors.background,
        rippleAlpha = RippleAlpha(
            draggedAlpha = 0.16f,
            focusedAlpha = 0.24f,
            hoveredAlpha = 0.08f,
            pressedAlpha = 0.24f
        )
    )

    // The configuration is provided only to MosqueItemContent's subtree, so ripples elsewhere keep
    // the default.
    CompositionLocalProvider(LocalRippleConfiguration provides rippleConfiguration) {
        MosqueItemContent(
            modifier = modifier,
            isSelected = isSelected,
            onClick = onClick,
            mosque = mosque,
            onNavigateToClicked = onNavigateToClicked
        )
    }
}

/**
 * getStandardOffset ignores daylight saving. Europe/Berlin in July has an actual offset of +02:00,
 * but this returns 3600 seconds. The instant passes through epoch milliseconds, so precision below
 * a millisecond is dropped. ZoneId.of throws for an unknown zone id.
 */
fun rawOffset(instant: Instant, timezone: TimeZone): UtcOffset {
    return UtcOffset(
        seconds = ZoneId.of(timezone.id).rules
            .getStandardOffset(java.time.Instant.ofEpochMilli(instant.toEpochMilliseconds()))
            .totalSeconds
    )
}

@Composable
fun NearbyMosquesScreen(
    component: DefaultNearbyMosquesComponent,
    modifier: Modifier
) {
    // Each emission of these flows updates the delegated state and recomposes whatever reads it.
    val mapState by component.mapState.collectAsState()
    val mosquesState by component.mosquesState.collectAsState()
    val directionsState by component.directionsState.collectAsState()

    // Movable so the sections keep their state when the layout switches between row and column
    val mapContent = remember {
        // The lambda reads the delegated state properties when it runs rather than when it is
        // created. New emissions therefore still reach MapSection even though this content is
        // remembered only once.
        movableContentOf { contentModifier: Modifier ->
            MapSection(
                mapState = mapState as? NearbyMosquesComponent.MapState.Loaded,
                mosquesState = mosquesState as? NearbyMosquesComponent.MosquesState.Loaded,
                directionsState = directionsState as? NearbyMosquesComponent.DirectionsState.Loaded,
                onMapClick = component::onMosqueClicked,
                modifier = contentModifier
            )
        }
    }
    val listContent = remember {
        // The list content reads mapState and mosquesState the same way, so it also follows every
        // emission.
        movableContentOf { contentModifier: Modifier ->
            ContentSection(
                mapState = mapState,
                mosquesState = mosquesState,
                onMosqueClicked = component::onMosqueClicked,
                onNavigateToClicked = component::onNavigateToClicked,
                onRetry = component::onRetry,
                modifier = contentModifier
            )
        }
    }

    // Both branches give each section weight 1f, so they split the space evenly. An 800dp-wide
    // landscape row gives the map and the list 400dp each.
    if (LocalWindowSizeInfo.current.isLandscape) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            mapContent(
                Modifier
                    .weight(1f)
                    .fillMaxHeight(1f)
            )

            listContent(
                Modifier
                    .weight(1f)
                    .fillMaxHeight(1f)
            )
        }
    } else {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            mapContent(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(1f)
            )

            listContent(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(1f)
            )
        }
    }
}

/**
 * The builder is configured before its maxSize is read. A positive size selects TUr6 with that
 * size, and zero or a negative value selects TUr1.
 */
public fun MemoryCache(
    observerCallback: (Any?) -> Any?,
    cacheCallback: (Any?) -> Any?,
    configure: MemoryCacheBuilder.() -> Unit,
): RealMemoryCache {
    val builder = MemoryCacheBuilder().apply(configure)
    // One observer instance is shared by the inner cache and the RealMemoryCache that wraps it.
    val networkTypeObserver = NetworkTypeObserver(observerCallback)
    val cache =
        if (builder.maxSize > 0) {
            TUr6(builder.maxSize, networkTypeObserver, cacheCallback)
        } else {
            TUr1(networkTypeObserver, cacheCallback)
        }
    return RealMemoryCache(cache, networkTypeObserver)
}

/**
 * An IntArray is widened into a new LongArray, so [1, -2] becomes [1L, -2L]. A LongArray is
 * returned as the same instance. Null or any other Serializable gives null.
 */
public fun convertToLongArray(`object`: Serializable?): LongArray? {
    if (`object` is IntArray) {
        val intArray = `object`
        val longArray = LongArray(intArray.size)
        for (i in intArray.indices) {
            longArray[i] = intArray[i].toLong()
        }
        return longArray
    } else if (`object` is LongArray) {
        return `object`
    }
    return null
}

// Finds the first semantics node of the chain that merges its descendants; 8 is the semantics kind bit.
fun getOuterMergingSemantics(layoutNode: LayoutNode): SemanticsModifierNode? {
    // The result stays null unless a semantics node that merges descendants is found.
    var outerMergingSemantics: SemanticsModifierNode? = null
    val head = layoutNode.nodes.head
    // If the head's aggregate set lacks the semantics bit, no node in the chain has it. The walk
    // is skipped and null is returned.
    if ((head.aggregateChildKindSet and 8) != 0) {
        var current: Modifier.Node? = head
        // The outer loop walks the chain through child links. The inner loop explores each
        // matching node together with its semantics-bearing delegates.
        search@ while (current != null) {
            if ((current.kindSet and 8) != 0) {
                var candidate: Modifier.Node? = current
                var stack: MutableVector<Modifier.Node>? = null
                while (candidate != null) {
                    if (candidate is SemanticsModifierNode) {
                        // A semantics node that does not merge is passed over, and the search goes
                        // on to the stack or to later chain nodes.
                        if (candidate.shouldMergeDescendantSemantics) {
                            outerMergingSemantics = candidate
                            break@search
                        }
                    } else if ((candidate.kindSet and 8) != 0 && candidate is DelegatingNode) {
                        // Only delegates carrying the semantics bit count. With exactly one, the
                        // walk follows it directly and uses no stack.
                        var delegate = candidate.delegate
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.kindSet and 8) != 0) {
                                count++
                                if (count == 1) {
                                    candidate = delegate
                                } else {
                                    // The stack is created lazily at the second match. The first
                                    // match, held in candidate, is pushed before it so it is not
                                    // lost. For delegates A, B and C, the stack becomes [A, B, C]
                                    // and is popped as C, B, A.
                                    if (stack == null) {
                                        stack = MutableVector<Modifier.Node>(16)
                                    }
                                    if (candidate != null) {
                                        stack.add(candidate)
                                        candidate = null
                                    }
                                    stack.add(delegate)
                                }
                            }
                            delegate = delegate.child
                        }
                        // With one match, the loop continues on that delegate. With zero or
                        // several, it falls through to pop the stack.
                        if (count == 1) {
                            continue
                        }
                    }
                    // Popping from the end gives last-in-first-out order. An empty or absent stack
                    // ends the inner loop for this chain node.
                    candidate = if (stack == null || stack.isEmpty()) null else stack.removeAt(stack.size - 1)
                }
            }
            // The aggregate set covers this node and every node after it. Once the semantics bit
            // is gone, nothing further can match.
            if ((current.aggregateChildKindSet and 8) == 0) {
                break
            }
            current = current.child
        }
    }

    return outerMergingSemantics
}

// Builds the node from the first semantics modifier of the chain; 8 is the semantics kind bit.
fun SemanticsNode(
    owner: LayoutNode,
    mergeDescendants: Boolean
): SemanticsNode {
    var semanticsModifierNode: Modifier.Node? = null
    val head = owner.nodes.head
    // The walk matches getOuterMergingSemantics, except that it accepts the first
    // SemanticsModifierNode whether or not it merges.
    if ((head.aggregateChildKindSet and 8) != 0) {
        var current: Modifier.Node? = head
        search@ while (current != null) {
            if ((current.kindSet and 8) != 0) {
                var candidate: Modifier.Node? = current
                var stack: MutableVector<Modifier.Node>? = null
                while (candidate != null) {
                    if (candidate is SemanticsModifierNode) {
                        semanticsModifierNode = candidate
                        break@search
                    }
                    // Any SemanticsModifierNode has already ended the search above, so only other
                    // delegating nodes with the semantics bit are expanded here.
                    if ((candidate.kindSet and 8) != 0 && candidate is DelegatingNode) {
                        var delegate = candidate.delegate
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.kindSet and 8) != 0) {
                                count++
                                if (count == 1) {
                                    candidate = delegate
                                } else {
                                    if (stack == null) {
                                        stack = MutableVector<Modifier.Node>(16)
                                    }
                                    if (candidate != null) {
                                        stack.add(candidate)
                                        candidate = null
                                    }
                                    stack.add(delegate)
                                }
                            }
                            delegate = delegate.child
                        }
                        if (count == 1) {
                            continue
                        }
                    }
                    candidate = if (stack == null || stack.isEmpty()) null else stack.removeAt(stack.size - 1)
                }
            }
            if ((current.aggregateChildKindSet and 8) == 0) {
                break
            }
            current = current.child
        }
    }

    // The owner must carry a semantics modifier. Otherwise the !! throws NullPointerException, and
    // getCollapsedSemantics returning null throws the same way.
    val outerSemanticsNode = (semanticsModifierNode!! as SemanticsModifierNode).node
    // Builds the node from the found modifier's node, the caller's merge flag, the owner and its
    // collapsed configuration.
    return SemanticsNode(
        outerSemanticsNode,
        mergeDescendants,
        owner,
        owner.getCollapsedSemantics()!!
    )
}

fun getAndMeasure(
    measureScope: LazyLayoutMeasureScopeImpl,
    index: Int,
    constraints: Constraints,
    itemProvider: PagerLazyLayoutItemProvider,
    offset: IntOffset,
    orientation: Orientation,
    contentAlignmentHorizontal: BiasAlignment.Horizontal?,
    contentAlignmentVertical: BiasAlignment.Vertical?,
    layoutDirection: LayoutDirection,
    reverseLayout: Boolean,
    pageSize: Int
): MeasuredPage {
    // The key is looked up before measuring and is stored with the page so the page can be matched
    // to its item.
    val key = itemProvider.getKey(index)
    // This measures every placeable the item at this index emits under the given constraints.
    val placeables = measureScope.measure(index, constraints)
    // The offset, orientation, both alignments, layout direction and reverse flag are passed
    // through unchanged for later placement.
    return MeasuredPage(
        index,
        pageSize,
        placeables,
        offset,
        key,
        orientation,
        contentAlignmentHorizontal,
        contentAlignmentVertical,
        layoutDirection,
        reverseLayout,
    )
}

/**
 * Normally each component is negated and added. Subtracting 1 year 2 months 3 days from 2024-03-31
 * first moves 14 months back to 2023-01-31, then 3 days back to 2023-01-28. The other branch
 * negates each component as a Long and adds years, months and days as separate steps. This avoids
 * negating Int.MIN_VALUE, which would overflow back to itself.
 */
public operator fun LocalDate.minus(period: DatePeriod): LocalDate =
    if (period.days != Int.MIN_VALUE && period.totalMonths % 12 != Int.MIN_VALUE) plus(
        DatePeriod(
            -period.years,
            -period.months,
            -period.days
        )
    ) else plus(
        -(period.years.toLong()),
        DateTimeUnit.YEAR
    ).plus(
        -(period.months.toLong()),
        DateTimeUnit.MONTH
    ).plus(
        -period.days.toLong(),
        DateTimeUnit.DAY
    )

/**
 * VirtualMachineError (such as OutOfMemoryError), ThreadDeath and LinkageError are rethrown. Any
 * other throwable, such as an IOException, returns normally so the caller can handle it.
 */
fun throwIfFatal(e: Throwable) {
    if (e is VirtualMachineError) {
        throw e
    }
    if (e is ThreadDeath) {
        throw e
    }
    if (e is LinkageError) {
        throw e
    }
}
