/*
 * Provides one suspend body that either moves a pager to a selected page or computes the model of
 * one calendar month. Constructors store their inputs in shared fields, and create copies them
 * into a fresh instance bound to a new completion. invoke runs that copy from its start with a
 * Unit result. The pager path records its resume point in label before suspending on scrollToPage.
 * The calendar path has no suspension point and returns a MonthItemModel built from today's date
 * and the month's first and last days.
 */
package com.arkivanov.decompose.extensions.compose.pages

import androidx.compose.foundation.pager.PagerState
import coil3.network.HttpException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.LocalDate
import org.evbelix.salaat.date.ClockProvider
import org.evbelix.salaat.date.hijrah.DateCalculator
import org.evbelix.salaat.ui.calendar.CalendarCalculationHelpers
import org.evbelix.salaat.ui.calendar.GregorianDateWrapper
import org.evbelix.salaat.ui.calendar.HijrahDateWrapper
import org.evbelix.salaat.ui.calendar.Mode
import org.evbelix.salaat.ui.calendar.MonthItemModel
import org.evbelix.salaat.ui.calendar.wrap

/**
 * Suspend body shared by two call sites: [classId] 0 scrolls the pager to the selected page,
 * [classId] 1 builds the model of one calendar month.
 */
class ChildPagesSuspendActions : SuspendLambda, Function2<Any?, Any?, Any?> {
    @JvmField val classId: Int
    /**
     * Holds the PagerState to scroll, or the calendar Mode.
     */
    @JvmField val state: Any?
    @JvmField val scrollAnimation: Any?
    @JvmField val selectedIndex: Int

    // Coroutine state for the pager scroll; holds the year for the calendar month.
    @JvmField var label: Int = 0

    /**
     * Pager form; selectedIndex is the target page.
     */
    constructor(
        state: PagerState,
        scrollAnimation: PagesScrollAnimation.Disabled,
        selectedIndex: Int,
        continuation: Continuation<Any?>?,
    ) : super(2, continuation) {
        classId = 0
        this.state = state
        this.scrollAnimation = scrollAnimation
        this.selectedIndex = selectedIndex
    }

    /**
     * Calendar form: helpers go into the scrollAnimation field, the year into label and the month
     * number into selectedIndex.
     */
    constructor(
        mode: Mode,
        helpers: CalendarCalculationHelpers,
        year: Int,
        month: Int,
        continuation: Continuation<Any?>?,
    ) : super(2, continuation) {
        classId = 1
        state = mode
        scrollAnimation = helpers
        label = year
        selectedIndex = month
    }

    /**
     * Builds a fresh instance from the stored fields so each run starts with its own state. In the
     * calendar form label carries the year over; in the pager form a new instance starts with
     * label 0.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        when (classId) {
            0 -> ChildPagesSuspendActions(
                state as PagerState,
                scrollAnimation as PagesScrollAnimation.Disabled,
                selectedIndex,
                completion as Continuation<Any?>,
            )
            else -> ChildPagesSuspendActions(
                state as Mode,
                scrollAnimation as CalendarCalculationHelpers,
                label,
                selectedIndex,
                completion as Continuation<Any?>,
            )
        }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val coroutineScope = scope as CoroutineScope?
        val completion = continuation as Continuation<*>
        // Runs the copy at once; the result is either COROUTINE_SUSPENDED or the final value.
        return (create(coroutineScope, completion) as ChildPagesSuspendActions).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (classId) {
            0 -> {
                val pagerState = state as PagerState
                val suspended = COROUTINE_SUSPENDED
                // A nonzero label means this is a resume after scrollToPage suspended. Labels 1 to
                // 3 are accepted, and any failure held in result is rethrown here.
                if (label != 0) {
                    if (label != 1 && label != 2 && label != 3) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    // No scroll is requested while any scroll is in progress; in that case the
                    // call just returns Unit.
                    if (!pagerState.scrollableState.isScrollInProgress) {
                        // Only a Disabled animation is handled. After the nullable cast the only
                        // other possible value is null, and null throws.
                        if ((scrollAnimation as PagesScrollAnimation.Disabled?) !is PagesScrollAnimation.Disabled) {
                            throw HttpException(18, 0.toByte())
                        }
                        // label is set to 1 before the call so that a later resume takes the
                        // resume path above.
                        label = 1
                        // Jumps to selectedIndex without animation. If the scroll suspends, the
                        // marker is returned and the coroutine later resumes with label 1.
                        if (PagerState.`scrollToPage$default`(pagerState, selectedIndex, this) === suspended) {
                            return suspended
                        }
                    }
                }
                return Unit
            }
            else -> {
                // In the calendar form label holds the year, not a coroutine state.
                val year = label
                val helpers = scrollAnimation as CalendarCalculationHelpers
                val clockProvider = helpers.clockProvider
                val hijriMonthNames = helpers.hijriMonthNames
                val miladiMonthNames = helpers.miladiMonthNames
                val dateCalculator = helpers.dateCalculator
                result.throwOnFailure()
                val mode = state as Mode
                // Today's date is taken in the calendar of the mode, with Hijri mode converting
                // the clock's date, so it can be matched against the month's days.
                val today: Comparable<*> =
                    if (mode === Mode.HIJRI) {
                        val date = (clockProvider as ClockProvider).today()
                        (dateCalculator as DateCalculator).convertToHijri(date)
                    } else {
                        (clockProvider as ClockProvider).today()
                    }
                val todayWrapper = wrap(today)
                val ordinal = mode.ordinal
                val model: MonthItemModel
                // Ordinal 0 builds a Hijri month, ordinal 1 builds a Gregorian month, and any
                // other ordinal throws.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw HttpException(18, 0.toByte())
                    }
                    // LocalDate rejects a month outside 1 to 12, so selectedIndex must be a month
                    // number, not a zero-based index.
                    val monthStart = wrap(LocalDate(year, selectedIndex, 1)) as GregorianDateWrapper
                    val monthEnd = monthStart.atEndOfMonth() as GregorianDateWrapper
                    // Month numbers start at 1, so 1 is subtracted to index the name list; March
                    // 2024 gives the third name followed by 2024.
                    val title = "${miladiMonthNames[monthStart.monthNumber - 1]} ${monthStart.year}"
                    val hijriStart = (dateCalculator as DateCalculator).convertToHijri(monthStart.date)
                    val hijriEnd = dateCalculator.convertToHijri(monthEnd.date)
                    // The subtitle names the Hijri months at the start and end of this Gregorian
                    // month, followed by the Hijri year of the start only. For example, start
                    // month 8 and end month 9 use the names at positions 7 and 8.
                    val subtitle =
                        "${hijriMonthNames[hijriStart.monthNumber - 1]} - " +
                            "${hijriMonthNames[hijriEnd.monthNumber - 1]} ${hijriStart.year}"
                    val days = CalendarCalculationHelpers.`_access$calculateDaysListOfMonth`(
                        helpers,
                        monthStart,
                        monthEnd,
                        todayWrapper as GregorianDateWrapper,
                    )
                    model = MonthItemModel(title, subtitle, days)
                } else {
                    // The Hijri month start comes from dateCalculator.of with the year and month,
                    // and atEndOfMonth gives its end.
                    val monthStart = wrap((dateCalculator as DateCalculator).of(year, selectedIndex)) as HijrahDateWrapper
                    val hijriStart = monthStart.date
                    val monthEnd = monthStart.atEndOfMonth() as HijrahDateWrapper
                    val title = "${hijriMonthNames[hijriStart.monthNumber - 1]} ${hijriStart.year}"
                    val gregorianStart = hijriStart.toLocalDate().value
                    val gregorianEnd = monthEnd.date.toLocalDate()
                    // The subtitle lists the Gregorian months at the start and end of the Hijri
                    // month, followed by the Gregorian year of the start.
                    val subtitle =
                        "${miladiMonthNames[gregorianStart.monthValue - 1]} - " +
                            "${miladiMonthNames[gregorianEnd.value.monthValue - 1]} ${gregorianStart.year}"
                    val days = CalendarCalculationHelpers.`_access$calculateDaysListOfMonth`(
                        helpers,
                        monthStart,
                        monthEnd,
                        todayWrapper as HijrahDateWrapper,
                    )
                    model = MonthItemModel(title, subtitle, days)
                }
                // The model is returned directly as the coroutine result.
                return model
            }
        }
    }
}
