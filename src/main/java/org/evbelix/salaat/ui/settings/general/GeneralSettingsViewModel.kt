/*
 * Backs the Hijri date picker in general settings. It builds a short list of candidate Hijri dates
 * around today and keeps the latest list in a replaying shared flow. That list is exposed both as
 * formatted strings and as the index of today's date. Changing the Um al-Qura setting clears the
 * stored mapping and rebuilds the list, and picking an entry stores it.
 */
package org.evbelix.salaat.ui.settings.general

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlin.math.max

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.DateMapping
import org.evbelix.salaat.data.time.DateTimeFormatProvider
import org.evbelix.salaat.data.time.HijrahDateConfig
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.data.time.RawHijrahDate
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.util.dayOfMonth
import org.evbelix.salaat.util.monthValue
import org.evbelix.salaat.util.yearValue

class GeneralSettingsViewModel(
    val settings: ISettings,
    val dateCalculator: IDateCalculator,
    val clockProvider: IClockProvider,
    val appState: ApplicationState,
    val translationProvider: TranslationProvider,
    val dateTimeFormatProvider: DateTimeFormatProvider,
) : ViewModel() {

    val numeralsDefaultValue = settings.numeralsSystem.defaultValue

    /**
     * Replay of 1 keeps the latest list, so new collectors of the derived flows, and first() in
     * onHijrahDateIndexChanged, receive it at once.
     */
    val hijrahDateValues: MutableSharedFlow<List<RawHijrahDate>> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 1
    )

    val hijrahDateFormatted: Flow<List<String>> = HijrahDateFormattedFlow(hijrahDateValues, this)
    val currentHijrahDateIndex: Flow<Int> = HijrahDateIndexFlow(hijrahDateValues, this)

    init {
        hijrahDateValues.tryEmit(generateHijrahDateValues())

        // drop(1) skips the first value the observed setting emits, so only later changes reset
        // the stored mapping to EMPTY and rebuild the list.
        settings.umAlQuraCalendar.observe()
            .drop(1)
            .onEach {
                settings.hijrahConfig.value = HijrahDateConfig.EMPTY
                hijrahDateValues.tryEmit(generateHijrahDateValues())
            }
            .launchIn(viewModelScope)
    }

    /**
     * Returns 2*max(2, offset)+1 dates centred on today shifted back by the calculator's offset;
     * with offset 0 that is five dates, from two days before to two after.
     */
    fun generateHijrahDateValues(): List<RawHijrahDate> {
        val offset = dateCalculator.getCurrentOffset()
        // Without Um al-Qura, or when the location's country code is MA, dates come from day
        // arithmetic on one converted date; otherwise each Gregorian day is converted on its own.
        return if (!settings.umAlQuraCalendar.value || appState.currentLocation.countryCode == "MA") {
            clockProvider.today().minusDays(offset.toLong())
                .let {
                    val today = dateCalculator.convertToHijri(it)

                    val endInclusive = max(a = 2, b = offset)

                    // months are treated as 30 days long, wrapping day, month and year by hand
                    (-endInclusive..endInclusive)
                        .map { offset ->
                            var newDay = today.dayOfMonth + offset
                            var newMonth = today.monthValue
                            var newYear = today.yearValue
                            // Example: day 29 of month 12 in 1445 plus 2 gives day 31, then day 1
                            // of month 13, then month 1 of 1446; day 1 minus 2 gives -1, which
                            // becomes day 29 of the previous month.
                            if (newDay < 1) {
                                newDay += 30
                                newMonth -= 1
                            } else if (newDay > 30) {
                                newDay -= 30
                                newMonth += 1
                            }
                            if (newMonth < 1) {
                                newMonth += 12
                                newYear -= 1
                            } else if (newMonth > 12) {
                                newMonth -= 12
                                newYear += 1
                            }
                            RawHijrahDate(
                                dayOfMonth = newDay,
                                month = newMonth,
                                year = newYear
                            )
                        }
                        .toMutableList()
                        .also {
                            // Example: on day 1 of a 29-day month the offsets -2..2 yield 29, 30,
                            // 1, 2, 3, so day 4 is appended, giving six entries; the appended day
                            // is not wrapped.
                            if (today.lengthOfMonth() == 29 && it.any { it.dayOfMonth == 30 }) {
                                // a 29-day month that still produced a day 30 gets one extra entry after the last one
                                val (day, month, year) = it.last()
                                it += RawHijrahDate(
                                    dayOfMonth = day + 1,
                                    month = month,
                                    year = year
                                )
                            }
                        }
                }
        } else {
            val today = clockProvider.today().minusDays(offset.toLong())

            val endInclusive = max(a = 2, b = offset)

            (-endInclusive..endInclusive)
                .map { offset ->
                    dateCalculator.convertToHijri(today.plusDays(offset.toLong())).let {
                        RawHijrahDate(
                            dayOfMonth = it.dayOfMonth,
                            month = it.monthValue,
                            year = it.yearValue
                        )
                    }
                }
        }
    }

    /**
     * Maps today's unshifted Gregorian date to the entry at index in the latest replayed list,
     * with no month lengths; index must lie within that list.
     */
    fun onHijrahDateIndexChanged(index: Int) {
        viewModelScope.launch {
            settings.hijrahConfig.value = HijrahDateConfig(
                mapping = DateMapping(
                    miladiDay = clockProvider.today(),
                    hijrahDay = hijrahDateValues.first()[index]
                ),
                monthLengths = emptyList()
            )
        }
    }
}
