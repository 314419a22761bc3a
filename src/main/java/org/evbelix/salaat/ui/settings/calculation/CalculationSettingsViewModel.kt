/*
 * Supplies the flows a calculation-settings screen reads: the effective calculation method, the
 * effective Asr mathhab and six formatted prayer times. Each setting flow is paired with the
 * latest current location, so an AUTO value becomes the default for that location's country code.
 * Every prayer-time flow maps the same prayer-times flow through one shared formatter. Nothing
 * here writes settings.
 */
package org.evbelix.salaat.ui.settings.calculation

import org.evbelix.salaat.models.prayertimes.CountryDefaults
import kotlinx.coroutines.flow.map
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.DateTimeFormatProvider
import org.evbelix.salaat.models.prayertimes.AsrMathhab
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.evbelix.salaat.ui.BaseViewModel
import org.evbelix.salaat.util.format
import org.evbelix.salaat.util.withLatestFrom

class CalculationSettingsViewModel(
    applicationState: ApplicationState,
    private val settings: ISettings,
    dateTimeFormatProvider: DateTimeFormatProvider,
) : BaseViewModel() {
    // AUTO resolves to the default for the current location's country
    val calculationMethodFlow = settings.calculationMethod.observe()
        .withLatestFrom(applicationState.currentLocationFlow) { method, location -> Pair(method, location) }
        .map {
            // An explicit user choice passes through unchanged; only AUTO triggers the country
            // lookup.
            if (it.first == CalculationMethod.AUTO) {
                CountryDefaults.getMethod(it.second.countryCode)
            } else {
                it.first
            }
        }

    val asrMathhab = settings.asrMathhab.observe()
        .withLatestFrom(applicationState.currentLocationFlow) { mathhab, location -> Pair(mathhab, location) }
        .map {
            // This resolves AUTO the same way as the method flow above, but uses the mathhab
            // lookup.
            if (it.first == AsrMathhab.AUTO) {
                CountryDefaults.getAsrMathhab(it.second.countryCode)
            } else {
                it.first
            }
        }

    /**
     * The formatter is built once and shared by all six prayer-time flows.
     */
    private val timeFormatter = dateTimeFormatProvider.getTimeFormatter(true)

    /**
     * The indices assume a fixed order from 0 to 5 (Fajr, sunrise, Dhuhr, Asr, Maghrib, Ishaa), so
     * `prayers` needs at least six entries.
     */
    val fajrTimesFlow = applicationState.prayerTimesFlow.map { it.prayers[0].format(timeFormatter) }
    val sunriseTimesFlow = applicationState.prayerTimesFlow.map { it.prayers[1].format(timeFormatter) }
    val dhuhrTimesFlow = applicationState.prayerTimesFlow.map { it.prayers[2].format(timeFormatter) }
    val asrTimesFlow = applicationState.prayerTimesFlow.map { it.prayers[3].format(timeFormatter) }
    val maghribTimesFlow = applicationState.prayerTimesFlow.map { it.prayers[4].format(timeFormatter) }
    val ishaaTimesFlow = applicationState.prayerTimesFlow.map { it.prayers[5].format(timeFormatter) }

}
