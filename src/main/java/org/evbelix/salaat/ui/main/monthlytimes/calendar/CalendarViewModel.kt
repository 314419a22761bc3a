/*
 * Builds the pages of a month pager for a calendar that shows either Hijri or Gregorian months,
 * with every day labelled in both calendars. Each month is known by an integer index counted from
 * a base that depends on the mode, and the init block wires flows around that index. A change of
 * index builds and caches that month and its two neighbours, moves firstDayOfMainMonth and sends
 * the month to the parent. A change of mode turns the shown month into the other calendar and
 * indexes it again. The cache, selectedPosition and firstDayOfMainMonth are shared between these
 * collectors, getMonthData and setSelectedDate.
 */
package org.evbelix.salaat.ui.main.monthlytimes.calendar

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import org.evbelix.salaat.R
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.ui.BaseViewModel
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.ui.main.monthlytimes.CalendarPrayerTimesViewModel
import org.evbelix.salaat.util.dayOfMonth
import org.evbelix.salaat.util.monthValue
import org.evbelix.salaat.util.toLastDayOfMonth
import org.evbelix.salaat.util.yearValue
import org.threeten.bp.LocalDate
import org.threeten.bp.Month
import org.threeten.bp.chrono.ChronoLocalDate
import org.threeten.bp.chrono.DefaultHijrahDate
import org.threeten.bp.chrono.PelvaTixHijrahDate
import org.threeten.bp.chrono.UmAlQuraHijrahChronology
import org.threeten.bp.chrono.UmAlQuraHijrahDate
import org.threeten.bp.format.TextStyle
import org.threeten.bp.temporal.ChronoField
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.TemporalAdjusters
import org.threeten.bp.temporal.WeekFields

/**
 * Needs clockProvider and dateCalculator ready at construction, since the init block already reads
 * today and works out month indices.
 */
class CalendarViewModel(
    val parentViewModel: CalendarPrayerTimesViewModel,
    val clockProvider: IClockProvider,
    val dateCalculator: IDateCalculator,
    val translateProvider: TranslationProvider,
) : BaseViewModel() {

    // keeps only the 10 most recently added months
    private val cache = object : LinkedHashMap<Int, MonthItemModel>() {
        // The map keeps insertion order, so putting a key that is already there again in
        // getMonthData does not move it. Eviction therefore follows the order in which each month
        // was first built.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Int, MonthItemModel>?): Boolean {
            return size > 10
        }
    }

    /**
     * Looked up with a Hijri monthValue minus one, so the array needs at least twelve names in
     * month order.
     */
    val hijriMonthNames: Array<String> =
        translateProvider.resources.getStringArray(R.array.months_hijri)

    /**
     * Month.values() runs from JANUARY to DECEMBER, so a Gregorian monthValue minus one is the
     * index of its name.
     */
    val miladiMonthNames = Month.values().map {
        it.getDisplayName(TextStyle.FULL, translateProvider.locale)
    }

    private val _mode = MutableStateFlow(Mode.HIJRI)
    val mode: StateFlow<Mode> = _mode.asStateFlow()

    /**
     * Holds the first day of the displayed month in the calendar of the current mode. The
     * monthIndex collector writes it and the mode collector reads it.
     */
    var firstDayOfMainMonth: ChronoLocalDate

    val _monthIndex: MutableStateFlow<Int>
    val monthIndex: StateFlow<Int>

    var selectedPosition: DayPosition

    /**
     * Comes from the system locale, not translateProvider.locale, and calculateDaysListOfMonth
     * uses it to start each grid on this weekday.
     */
    val firstDayOfWeek =
        WeekFields.of(ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]!!).firstDayOfWeek

    init {
        val initialDate = getToday()
        val firstDayOfMonthDate: ChronoLocalDate = when (initialDate) {
            is DefaultHijrahDate -> {
                DefaultHijrahDate.of(
                    initialDate.get(ChronoField.YEAR),
                    initialDate.get(ChronoField.MONTH_OF_YEAR),
                    1
                )
            }

            is UmAlQuraHijrahDate -> {
                UmAlQuraHijrahDate(
                    UmAlQuraHijrahChronology.INSTANCE,
                    initialDate.get(ChronoField.YEAR),
                    initialDate.get(ChronoField.MONTH_OF_YEAR),
                    1
                )
            }

            is LocalDate -> initialDate.with(TemporalAdjusters.firstDayOfMonth())
            else -> throw UnsupportedOperationException()
        }
        firstDayOfMainMonth = firstDayOfMonthDate
        // Fifteen days past the first lands in mid-month, so the date turned into another calendar
        // falls inside the month that overlaps most. For example, 1 March becomes 16 March before
        // it is converted.
        val mainDate = firstDayOfMonthDate.plus(15, ChronoUnit.DAYS)
        val mainMonthIndex = generateMonthIndex(convert(mainDate))
        _monthIndex = MutableStateFlow(mainMonthIndex)
        monthIndex = _monthIndex.asStateFlow()

        selectedPosition =
            DayPosition(generateMonthIndex(clockProvider.today()), clockProvider.today())

        // The mode is a StateFlow, so its collector also fires once at once. The index it sets is
        // then equal to the current one, and the StateFlow drops it, so the monthIndex collectors
        // do not run again for it.
        viewModelScope.launch {
            // on a mode switch, re-index the displayed month in the new calendar
            mode.onEach {
                // firstDayOfMainMonth is still in the old calendar here, while _mode.value is
                // already the new mode, so convert moves it across before indexing.
                val mainDate = firstDayOfMainMonth.plus(15, ChronoUnit.DAYS)
                _monthIndex.value = generateMonthIndex(convert(mainDate))
            }
                .launchIn(this)

            // prepares the current month and its neighbours
            monthIndex.onEach {
                // Building the neighbours ahead fills the cache, so a swipe of one page usually
                // finds its month already built.
                getMonthData(it)
                getMonthData(it + 1)
                getMonthData(it - 1)
            }.launchIn(this)

            monthIndex.onEach {
                // Passing the index through getFirstDayOfMonth stores the first day in the
                // calendar of the current mode.
                firstDayOfMainMonth = getFirstDayOfMonth(it)
                parentViewModel.currentMonthData.emit(getMonthData(it))
            }.launchIn(this)

            parentViewModel.selectedDate.onEach {
                // Follows the parent's date. The date is converted to the current mode before its
                // month index is taken.
                selectedPosition = DayPosition(generateMonthIndex(convert(it)), it)
            }.launchIn(this)
        }
    }

    /**
     * Returns every day from the week start on or before monthStart through monthEnd, with both of
     * its labels. Days before monthStart are marked inactive.
     */
    private fun calculateDaysListOfMonth(
        monthStart: ChronoLocalDate,
        monthEnd: ChronoLocalDate,
        today: ChronoLocalDate
    ): ArrayList<DayItemModel> {
        val list = ArrayList<DayItemModel>(10)

        val isHijri = monthStart is PelvaTixHijrahDate
        val start = if (isHijri) {
            monthStart as PelvaTixHijrahDate
            dateCalculator.convertToGregorian(monthStart)
        } else {
            monthStart as LocalDate
        }
        // go back to the first day of the week
        var newStart: ChronoLocalDate = start
        // dayOfWeek exists only on LocalDate, which is why a Hijri start is converted to Gregorian
        // first. The loop steps back six times at most.
        while ((newStart as LocalDate).dayOfWeek != firstDayOfWeek) {
            newStart = newStart.minusDays(1)
        }
        //convert back to hijri if needed
        if (isHijri) {
            newStart = dateCalculator.convertToHijri(newStart as LocalDate)
        }
        // until leaves out its end, and the loop below includes daysBetween, so monthEnd is in the
        // list. For example, with a start two days before a 30-day month, daysBetween is 31 and
        // there are 32 entries.
        val daysBetween = newStart.until(monthEnd, ChronoUnit.DAYS).toInt()
        // The same day in the other calendar, advanced in step with the primary date to give the
        // second label.
        var secondaryStart: ChronoLocalDate = if (newStart is PelvaTixHijrahDate) {
            dateCalculator.convertToGregorian(newStart as PelvaTixHijrahDate)
        } else if (newStart is LocalDate) {
            dateCalculator.convertToHijri(newStart as LocalDate)
        } else {
            throw IllegalStateException()
        }

        for (offset in 0..daysBetween) {
            val date = newStart.plus(offset.toLong(), ChronoUnit.DAYS)
            val secondaryDate = secondaryStart.plus(offset.toLong(), ChronoUnit.DAYS)
            // Whichever date of the pair is the LocalDate becomes the item's date, which is what
            // selection compares against.
            val gregorianDate = if (date is LocalDate) date else secondaryDate as LocalDate
            val dateActiveInList =
                date.isAfter(monthStart) || date.isEqual(monthStart)
            val primaryLabel = String.format("%d", date.dayOfMonth)
            val secondaryLabel = String.format("%d", secondaryDate.dayOfMonth)
            // today comes from getToday, so it is in the same calendar as the primary date.
            val isToday = date.isEqual(today)
            val isSelected = gregorianDate.isEqual(selectedPosition.date)
            list.add(
                DayItemModel(
                    gregorianDate,
                    dateActiveInList,
                    primaryLabel,
                    secondaryLabel,
                    isToday,
                    isSelected
                )
            )
        }

        return list
    }

    /**
     * The inverse of generateMonthIndex. In Gregorian mode index 0 is January 1970, so index 12
     * gives 1971-01-01. In Hijri mode the index is added as months to dateCalculator.of().
     */
    private fun getFirstDayOfMonth(it: Int): ChronoLocalDate = if (_mode.value == Mode.HIJRI) {
        dateCalculator.of().plus(it.toLong(), ChronoUnit.MONTHS)
    } else {
        LocalDate.of(1970, 1, 1).plusMonths(it.toLong())
    }

    /**
     * Returns the date in the calendar of the current mode. A date already in that calendar comes
     * back unchanged.
     */
    fun convert(it: ChronoLocalDate): ChronoLocalDate = if (_mode.value == Mode.HIJRI) {
        if (it is LocalDate)
            dateCalculator.convertToHijri(it)
        else it
    } else {
        if (it is PelvaTixHijrahDate)
            dateCalculator.convertToGregorian(it)
        else it
    }

    /**
     * For Gregorian dates this counts whole months from 1970-01-01, so 1971-03-16 gives 14. For
     * Hijri dates it subtracts year*12+month values, so the day of the month is ignored.
     */
    fun generateMonthIndex(date: ChronoLocalDate): Int {
        val firstDate: ChronoLocalDate = if (_mode.value == Mode.HIJRI) {
            dateCalculator.of()
        } else {
            LocalDate.of(1970, 1, 1)
        }

        return if (firstDate is LocalDate) {
            firstDate.until(date, ChronoUnit.MONTHS).toInt()
        } else {
            (date.yearValue * 12 + date.monthValue) - (firstDate.yearValue * 12 + firstDate.monthValue)
        }
    }

    suspend fun getMonthData(it: Int): MonthItemModel =
        if (!cache.containsKey(it)) {
            // The month is built on Dispatchers.Default, while the cache is read and written in
            // the caller's context.
            val monthItemModel = withContext(Dispatchers.Default) {

                if (_mode.value == Mode.HIJRI) {
                    val firstDayOfMonth =
                        getFirstDayOfMonth(it) as PelvaTixHijrahDate

                    val lastDay = firstDayOfMonth.toLastDayOfMonth()

                    val monthTitle =
                        "${hijriMonthNames[firstDayOfMonth.monthValue - 1]} ${firstDayOfMonth.yearValue}"

                    val firstDayOfMonthGregorian =
                        dateCalculator.convertToGregorian(firstDayOfMonth)
                    // A 29-day Hijri month that starts on 10 March ends on 10 March plus 28 days,
                    // which is 7 April. The subtitle names both Gregorian months but only the year
                    // of the first.
                    val lastDayOfMonthGregorian =
                        firstDayOfMonthGregorian.plusDays(firstDayOfMonth.lengthOfMonth() - 1L)

                    val firstMonthGregorian =
                        miladiMonthNames[firstDayOfMonthGregorian.monthValue - 1]
                    val secondMonthGregorian =
                        miladiMonthNames[lastDayOfMonthGregorian.monthValue - 1]

                    val monthYearTitle =
                        "$firstMonthGregorian - $secondMonthGregorian ${firstDayOfMonthGregorian.yearValue}"

                    val listOfDays = calculateDaysListOfMonth(
                        firstDayOfMonth,
                        lastDay,
                        getToday()
                    )

                    MonthItemModel(
                        listOfDays,
                        monthTitle,
                        monthYearTitle
                    )

                } else {

                    val firstDayOfMonthDate = getFirstDayOfMonth(it) as LocalDate
                    val lastDay = firstDayOfMonthDate.toLastDayOfMonth()

                    val monthTitle =
                        "${miladiMonthNames[firstDayOfMonthDate.monthValue - 1]} ${firstDayOfMonthDate.yearValue}"

                    val firstDayOfMonthHijri = dateCalculator.convertToHijri(firstDayOfMonthDate)
                    // The same span worked out the other way: the Gregorian month length is
                    // applied to the Hijri start to find the last Hijri month name.
                    val lastDayOfMonthHijri =
                        firstDayOfMonthHijri.plus(firstDayOfMonthDate.lengthOfMonth() - 1L, ChronoUnit.DAYS)

                    val firstMonthHijriName =
                        hijriMonthNames[firstDayOfMonthHijri.monthValue - 1]
                    val secondMonthHijriName =
                        hijriMonthNames[lastDayOfMonthHijri.monthValue - 1]

                    val monthYearTitle =
                        "$firstMonthHijriName - $secondMonthHijriName ${firstDayOfMonthHijri.yearValue}"

                    val listOfDays = calculateDaysListOfMonth(
                        firstDayOfMonthDate,
                        lastDay,
                        getToday()
                    )

                    MonthItemModel(
                        listOfDays,
                        monthTitle,
                        monthYearTitle
                    )
                }

            }
            cache[it] = monthItemModel

            monthItemModel
        } else {
            // On a hit only isSelected is recomputed from selectedPosition. The labels, isToday
            // and the active flags stay as they were when the month was built.
            val cachedMonth = cache[it]!!
            // refresh the selection of the cached days
            val updatedMonth = MonthItemModel(
                cachedMonth.days.map {
                    it.copy(isSelected = it.date == selectedPosition.date)
                },
                cachedMonth.primaryMonthText,
                cachedMonth.secondaryMonthText
            )
            // Putting back an existing key keeps its place in the eviction order.
            cache[it] = updatedMonth

            updatedMonth
        }


    /** Switches the pager between the Hijri and the Gregorian calendar. */
    fun nextMonthsMode() {
        // Only changes the mode, and the mode collector in init then indexes the displayed month
        // again.
        _mode.update { if (it == Mode.HIJRI) Mode.MILADY else Mode.HIJRI }
    }

    /**
     * Selects a day: the position is set at once so months rebound right after see it, and the
     * parent's date follows so the day's times are shown.
     */
    fun setSelectedDate(date: LocalDate) {
        selectedPosition = DayPosition(generateMonthIndex(convert(date)), date)
        parentViewModel._selectedDate.value = date
    }

    /**
     * Today in the calendar of the current mode. It is used for the first month in init and for
     * the isToday flags.
     */
    fun getToday(): ChronoLocalDate = if (_mode.value == Mode.HIJRI) {
        dateCalculator.convertToHijri(clockProvider.today())
    } else {
        clockProvider.today()
    }
}
