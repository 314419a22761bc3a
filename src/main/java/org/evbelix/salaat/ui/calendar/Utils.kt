/*
 * Renders a month-paged calendar with selectable days and a bottom sheet of prayer times for the
 * selected date. CalendarPrayerTimesScreen wraps CalendarScreen in a bottom-sheet scaffold and
 * keeps the sheet's expanded flag in step with the component in both directions. CalendarScreen
 * drives a HorizontalPager whose pages are CalendarMonthItem grids of CalendarDayItem cells.
 * BindCurrentPage syncs the pager page and the component's current month, and a lock stops each
 * direction from undoing the other. The two extension helpers rebuild a Hijri date on another day
 * of its month and wrap a date in a DateWrapper.
 */
package org.evbelix.salaat.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import cafe.adriel.lyricist.LocalStrings

import java.time.chrono.HijrahDate

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate

import org.evbelix.salaat.date.hijrah.DefaultHijrahDate
import org.evbelix.salaat.date.hijrah.UmmAlQuraHijrahDate
import org.evbelix.salaat.date.hijrah.impls.chrono.DefaultHijrahDate as ChronoDefaultHijrahDate
import org.evbelix.salaat.date.hijrah.impls.chrono.UmmAlQuraHijrahDate as ChronoUmmAlQuraHijrahDate
import org.evbelix.salaat.models.date.PelvaTixHijrahDate
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.components.NumeralsAwareText
import org.evbelix.salaat.ui.utils.LocalWindowSizeInfo

/**
 * Two effects share updateLock. The second sets it before moving the pager and clears it only once
 * the pager shows state.currentIndex. Example: pager on 5 and currentIndex becomes 7: lock is set,
 * the code waits for any scroll to stop, then scrollToPage(7). The first effect restarts for page
 * 7, sees the lock and returns without calling setCurrentMonth. If the user later swipes to 8, the
 * first effect restarts with the lock clear, and snapshotFlow emits 8 at once, so
 * setCurrentMonth(8) runs.
 */
@Composable
fun BindCurrentPage(
    state: CalendarComponent.UiState,
    pagerState: PagerState,
    setCurrentMonth: (Int) -> Unit,
) {
    // avoid a feedback loop that would revert currentMonthIndex during the pageScrollAnim
    // or when the uiState has not been propagated yet
    var updateLock by remember { mutableStateOf(false) }

    // update the currentMonth from the pagerState
    LaunchedEffect(pagerState.currentPage) {
        // Skip if updating the uiState should not be allowed
        if (updateLock) {
            // The lock is read only when the effect starts. A page change made while it is set
            // leaves no collector running until currentPage changes again.
            return@LaunchedEffect
        }

        // snapshotFlow emits the current page first, so this reports the page that restarted the
        // effect, then any later distinct page.
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { currentPage: Int ->
                setCurrentMonth(currentPage)
            }
    }

    // update the pagerState from the currentMonth
    LaunchedEffect(state.currentIndex) {
        // If a newer currentIndex cancels this effect midway, the lock stays set until the new run
        // reaches its own reset.
        updateLock = true
        // snapshotFlow does not complete on its own, so firstOrNull suspends until a scroll in
        // progress ends. This stops scrollToPage from cutting off a user drag or an animation.
        snapshotFlow { pagerState.isScrollInProgress }
            .firstOrNull { isSrcolling: Boolean -> isSrcolling == false }
        // Jumps without animation.
        pagerState.scrollToPage(state.currentIndex)
        // Waits for currentPage to report the target so the lock is released only after the
        // page-driven effect has restarted for it.
        snapshotFlow { pagerState.currentPage }
            .firstOrNull { currentPage: Int -> currentPage == state.currentIndex }
        updateLock = false
    }
}

/**
 * Draws one day cell: main day number, secondary day number, and a today dot. The whole cell is a
 * circle that shows the primary colour when selected and calls onDayClick with its model.
 */
@Composable
fun CalendarDayItem(
    model: DayItemModel,
    isSelected: Boolean,
    onDayClick: (DayItemModel) -> Unit,
    scale: Float,
    modifier: Modifier = Modifier,
) {
    // sizeIn sets a 56dp minimum, width(IntrinsicSize.Min) lets the texts set the width, and
    // aspectRatio(1f) makes the cell square. Clipping to CircleShape before clickable and
    // background keeps the ripple and the selection fill inside the circle.
    Column(
        modifier = modifier
            .wrapContentSize()
            .sizeIn(minWidth = 56.dp, minHeight = 56.dp)
            .width(IntrinsicSize.Min)
            .aspectRatio(1f)
            .clip(CircleShape)
            .clickable { onDayClick(model) }
            .background(if (isSelected) MaterialTheme.colors.primary else Color.Transparent),
        verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // scale multiplies only the font size, so at scale 0.8 a 16sp body1 becomes 12.8sp. Other
        // style attributes stay as they are.
        val mainStyle = MaterialTheme.typography.body1
        NumeralsAwareText(
            text = model.mainDay,
            fontSize = mainStyle.fontSize * scale,
            maxLines = 1,
            style = mainStyle,
        )
        val captionStyle = MaterialTheme.typography.caption
        NumeralsAwareText(
            text = model.secondaryDay,
            color = LocalContentColor.current.copy(alpha = 0.6f),
            fontSize = captionStyle.fontSize * scale,
            maxLines = 1,
            style = captionStyle,
        )
        // The 4dp spacer in the else branch keeps cells with and without the today dot the same
        // height, so grid rows line up.
        if (model.isToday) {
            Box(
                modifier = Modifier
                    .size(4.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colors.primary),
            )
        } else {
            Spacer(Modifier.size(4.dp))
        }
    }
}

/**
 * Month title row: a menu icon that calls onNavigate, then the primary text over a dimmed
 * secondary text. The same modifier is passed to both the Row and the inner Column.
 */
@Composable
fun CalendarMonthHeader(
    primary: String,
    secondary: String,
    onNavigate: () -> Unit,
    modifier: Modifier,
) {
    Row(
        modifier = modifier.padding(end = 24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The icon has no content description, so screen readers announce the button without a
        // label.
        IconButton(onClick = onNavigate, content = {
            Icon(
                Icons.Filled.Menu,
                contentDescription = null,
                tint = MaterialTheme.colors.onSurface,
            )
        })

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            NumeralsAwareText(
                text = primary,
                style = MaterialTheme.typography.body1
            )
            NumeralsAwareText(
                text = secondary,
                style = MaterialTheme.typography.caption,
                color = LocalContentColor.current.copy(alpha = 0.6f),
            )
        }
    }
}


/**
 * Lays out one month: the header, a row of weekday names, then a seven-column grid of days. The
 * cell whose date equals date is shown selected.
 */
@Composable
fun CalendarMonthItem(
    model: MonthItemModel,
    date: LocalDate,
    onDayClick: (DayItemModel) -> Unit,
    onHeaderClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read here so the text scale below can follow the current window width.
    val windowSizeInfo = LocalWindowSizeInfo.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CalendarMonthHeader(
            primary = model.primaryMonthText,
            secondary = model.secondaryMonthText,
            onNavigate = onHeaderClick,
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
        )

        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // kotlinx.datetime DayOfWeek.values() runs Monday to Sunday. Each name takes an equal
            // weight, matching the grid's seven equal columns, so a day at list index i sits under
            // the name in column i % 7.
            DayOfWeek.values().forEach { dayOfWeek ->
                Text(
                    text = LocalStrings.current.calendarScreen.shortDayNames(dayOfWeek),
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Scale day item text dynamically based on available width.
        //  The days are equally spaced by the LazyVerticalGrid.
        val scale = remember(windowSizeInfo.width) {
            // Thresholds are checked in order, so the first match wins. Example: 350dp is not
            // under 300 but is under 360, giving 0.8f. Anything 400dp or wider uses full size.
            when {
                windowSizeInfo.width < 300.dp -> 0.7f
                windowSizeInfo.width < 360.dp -> 0.8f
                windowSizeInfo.width < 400.dp -> 0.9f
                else -> 1f
            }
        }

        // GridCells.Fixed(7) splits the width into seven equal columns, and each item spans
        // exactly one column.
        LazyVerticalGrid(
            columns = GridCells.Fixed(7),
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            // Items are added in list order with no gaps, so any leading blank cells before the
            // first weekday must already be entries in model.items.
            model.items.forEachIndexed { index, item ->
                item(span = { GridItemSpan(1) }, contentType = null) {
                    CalendarDayItem(
                        model = item,
                        isSelected = date == item.date,
                        onDayClick = onDayClick,
                        scale = scale,
                    )
                }
            }
        }
    }
}


/**
 * Builds a date on the given day in the same year and month, keeping the receiver's calendar kind.
 * The Umm al-Qura branch goes through java.time HijrahDate, converts to a java.time LocalDate,
 * subtracts ChronoUmmAlQuraHijrahDate.offset days, then wraps the result. A day that does not
 * exist in that month makes the underlying of/from call throw. Any other PelvaTixHijrahDate
 * subtype throws IllegalStateException via error.
 */
fun PelvaTixHijrahDate.withDayOfMonth(day: Int): PelvaTixHijrahDate {
    return when (this) {
        is DefaultHijrahDate -> DefaultHijrahDate(
            ChronoDefaultHijrahDate.of(year, monthNumber, day),
        )

        is UmmAlQuraHijrahDate -> UmmAlQuraHijrahDate(
            ChronoUmmAlQuraHijrahDate(
                java.time.LocalDate.from(
                    HijrahDate.of(year, monthNumber, day),
                ).minusDays(ChronoUmmAlQuraHijrahDate.offset),
            ),
        )

        else -> error("Unsupported HijrahDate type")
    }
}

/**
 * Only Gregorian LocalDate and PelvaTixHijrahDate are accepted. Any other Comparable throws
 * IllegalStateException with no message.
 */
fun wrap(date: Comparable<*>): DateWrapper = when (date) {
    is LocalDate -> GregorianDateWrapper(date)
    is PelvaTixHijrahDate -> HijrahDateWrapper(date)
    else -> throw IllegalStateException()
}

/**
 * Scaffold with a top bar, the calendar as body and the prayer-times sheet. The sheet's expanded
 * state is kept in step with component.bottomSheetUiState in both directions.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CalendarPrayerTimesScreen(
    component: DefaultCalendarPrayerTimesComponent,
    modifier: Modifier,
) {
    // The sheet's initial value comes from the ui state. Later changes reach the sheet only
    // through the effect below, because rememberBottomSheetState keeps its first initialValue.
    val sheetUiState by component.bottomSheetUiState.collectAsState()
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(
            initialValue = if (sheetUiState.isExpanded) {
                BottomSheetValue.Expanded
            } else {
                BottomSheetValue.Collapsed
            },
        ),
    )

    // move the sheet when the ui state disagrees with it
    LaunchedEffect(sheetUiState.isExpanded != (scaffoldState.bottomSheetState.currentValue == BottomSheetValue.Expanded)) {
        // The effect is keyed on whether the ui state and the sheet disagree. It reruns each time
        // that flag flips and drives the sheet to the ui state's value.
        if (sheetUiState.isExpanded) {
            scaffoldState.bottomSheetState.expand()
        } else {
            scaffoldState.bottomSheetState.collapse()
        }
    }

    // Recomputed on each recomposition from the sheet's settled value, so it changes after the
    // user drags the sheet open or shut.
    val isExpanded =
        scaffoldState.bottomSheetState.currentValue == BottomSheetValue.Expanded

    // Reports the sheet's settled position back to the component, so user drags update the ui
    // state. The disagreement effect then sees agreement and leaves the sheet alone.
    LaunchedEffect(isExpanded) {
        component.setBottomSheetExpanded(
            scaffoldState.bottomSheetState.currentValue == BottomSheetValue.Expanded,
        )
    }

    // Used both as the scaffold peek height and as the height of the sheet's header box, so the
    // collapsed sheet shows exactly the drag handle and the date row.
    val bottomSheetPeekHeight = 72.dp

    BottomSheetScaffold(
        sheetContent = {
            PrayerTimesBottomSheet(
                state = sheetUiState,
                bottomSheetPeekHeight = bottomSheetPeekHeight,
                modifier = Modifier,
            )
        },
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = { Text(LocalStrings.current.calendarScreen.title) },
                navigationIcon = {
                    IconButton(onClick = component::onBackClicked) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        sheetBackgroundColor = MaterialTheme.colors.background,
        sheetPeekHeight = bottomSheetPeekHeight,
    ) { paddingValues ->
        CalendarScreen(
            component = component.calendarComponent,
            modifier = modifier.padding(paddingValues),
        )
    }
}


/**
 * Sheet content: a fixed-height header with a drag handle and the date, then one row per prayer.
 * Compact widths get a single list; wider windows get two columns.
 */
@Composable
fun PrayerTimesBottomSheet(
    state: CalendarPrayerTimesComponent.BottomSheetUiState,
    bottomSheetPeekHeight: Dp,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Local composable shared by both layouts: prayer name at the start, time pushed to the
        // end by the weighted spacer.
        @Composable
        fun PrayerEntry(prayerId: PrayerId, time: String) {
            Row(
                modifier = Modifier.padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = LocalStrings.current.longPrayerName(prayerId),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = MaterialTheme.typography.body1,
                )

                Spacer(modifier = Modifier.weight(1f))

                NumeralsAwareText(
                    text = time,
                    style = MaterialTheme.typography.body1,
                    modifier = Modifier.padding(horizontal = 16.dp),
                )
            }
        }

        // Its height equals the peek height, so this box is what stays visible when the sheet is
        // collapsed.
        Box(
            modifier = Modifier
                .height(bottomSheetPeekHeight)
                .background(MaterialTheme.colors.surface)
                .fillMaxWidth(),
        ) {
            // drag handle
            Box(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .align(Alignment.TopCenter)
                    .size(width = 24.dp, height = 4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(MaterialTheme.colors.onSurface)

            )

            NumeralsAwareText(
                text = state.date,
                modifier = Modifier
                    .padding(16.dp)
                    .align(alignment = Alignment.CenterStart),
                style = MaterialTheme.typography.subtitle1,

                )
        }

        Spacer(modifier = Modifier.height(8.dp))
        // Despite the name, this holds the width size class, not a width.
        val maxWidth = LocalWindowSizeInfo.current
            .sizeClass.widthSizeClass

        // Compact windows list every entry in the map's iteration order, each followed by a
        // divider.
        if (maxWidth == WindowWidthSizeClass.Compact) {
            state.times.forEach { entry ->
                PrayerEntry(prayerId = entry.key, entry.value)
                Divider()
            }
        } else {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The first three keys in iteration order go in the left column and the rest
                    // in the right. Six entries split three and three. The keys come from the
                    // map's own key set, so each lookup finds its entry.
                    state.times.keys.take(3).forEach { prayerId ->
                        PrayerEntry(prayerId = prayerId, time = state.times[prayerId]!!)
                        Divider()
                    }
                }
                Spacer(modifier = Modifier.width(24.dp))
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    state.times.keys.drop(3).forEach { prayerId ->
                        PrayerEntry(prayerId = prayerId, time = state.times[prayerId]!!)
                        Divider()
                    }
                }
            }
        }
    }
}

/**
 * Pager of month pages bound to component.uiState. Swipes, arrow buttons and date changes all move
 * the pager, and the current page flows back via BindCurrentPage.
 */
@Composable
fun CalendarScreen(
    component: DefaultCalendarComponent,
    modifier: Modifier,
) {
    val uiStateValue by component.uiState.collectAsState()

    // initialPage is used only when the state is first created. Later page changes come from
    // BindCurrentPage and the effect below.
    val pagerState = rememberPagerState(
        initialPage = uiStateValue.currentIndex,
        pageCount = { CalendarComponent.PAGE_COUNT },
    )

    // Wrapped in remember(component) so the same function reference is passed on each
    // recomposition while the component is the same.
    BindCurrentPage(
        state = uiStateValue,
        pagerState = pagerState,
        setCurrentMonth = remember(component) { component::setCurrentMonth },
    )

    // A bound reference is equal to another bound to the same receiver, so these lambdas are
    // rebuilt only when the component changes.
    val onDayClick: (DayItemModel) -> Unit = remember(component::setSelectedDate) {
        { day -> component.setSelectedDate(day.date) }
    }
    val onHeaderClick: () -> Unit = remember(component::toggleMode) {
        { component.toggleMode() }
    }

    // update the pagerState only when the currentDate changes (not the currentMonth)
    LaunchedEffect(Unit) {
        // Filtering by currentDate ignores emissions where only the month changed, which
        // BindCurrentPage already handles.
        component.uiState
            .distinctUntilChangedBy { it.currentDate }
            .collect { uiState ->
                // don't animate if not visible
                if (pagerState.currentPage != uiState.currentIndex) {
                    // The target page is off screen, so the pager jumps there instead of animating
                    // through the months in between.
                    pagerState.scrollToPage(uiState.currentIndex)
                } else {
                    // The pager already reports the target page, so this animates only any partial
                    // offset left from a drag back to the page.
                    pagerState.animateScrollToPage(uiState.currentIndex)
                }
            }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter,
    ) {
        // Each page indexes uiStateValue.components by page number, so that list needs at least
        // PAGE_COUNT entries.
        HorizontalPager(
            state = pagerState,
            verticalAlignment = Alignment.Top,
        ) { pageNumber ->
            CalendarMonthItem(
                model = uiStateValue.components[pageNumber],
                date = uiStateValue.selectedDate,
                onDayClick = onDayClick,
                onHeaderClick = onHeaderClick,
            )
        }

        // Box draws later children on top, so both arrow buttons sit over the pager's top corners.
        // They call the component, and the resulting currentIndex change moves the pager through
        // BindCurrentPage.
        val onClick: () -> Unit = component::goToPreviousMonth
        IconButton(
            onClick = onClick,
            content = {
                Icon(Icons.Filled.KeyboardArrowLeft, contentDescription = null)
            },
            modifier = Modifier
                .align(alignment = Alignment.TopStart)
                .padding(16.dp),
        )

        // Placed at the top end, opposite the previous-month button, with the same padding.
        IconButton(
            onClick = component::goToNextMonth,
            content = {
                Icon(Icons.Filled.KeyboardArrowRight, contentDescription = null)
            },
            modifier = Modifier
                .align(alignment = Alignment.TopEnd)
                .padding(16.dp),
        )
    }
}
