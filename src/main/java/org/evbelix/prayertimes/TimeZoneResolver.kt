/*
 * Resolves a time zone and its hour offset for a date, using either zone rules or the settings and
 * remote config. The zone comes from the given id, else from a country-code table, else from the
 * system zone, and offsets are read at 04:00 local time. The date-only overload takes the id and
 * country from the current location.
 */
package org.evbelix.prayertimes

import java.util.Locale
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.prayertimes.ITimeZoneResolver
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.models.prayertimes.TimeZoneOffset
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

class TimeZoneResolver(
    val settings: ISettings,
    val applicationState: ApplicationState,
    val remoteConfigProvider: IRemoteConfigProvider
) : ITimeZoneResolver {
    override fun getTimeZone(date: LocalDate, zoneId: String, countryCode: String): TimeZoneOffset {
        val id  = zoneId.takeIf { it.isNotEmpty() }?.let { ZoneId.of(it) }
            ?: when (countryCode.uppercase()) {
                "SA" -> ZoneId.of("Asia/Riyadh")
                "MA" -> ZoneId.of("Africa/Casablanca")
                "FR" -> ZoneId.of("Europe/Paris")
                "ES" -> ZoneId.of("Europe/Madrid")
                "DZ" -> ZoneId.of("Africa/Algiers")
                else -> ZoneId.systemDefault()
            }

        val isAutoDst = settings.autoDST.value
        val midnight = date.atStartOfDay(id)
        // Offsets are read at 04:00 of the given day
        val fourAm = midnight.plusHours(4)
        val instant = Instant.ofEpochSecond(fourAm.toEpochSecond(), fourAm.toLocalTime().nano.toLong())
        return if (isAutoDst) { // dst ON
            if (id.id == "Africa/Casablanca") {
                if (remoteConfigProvider.overrideTimeZoneForMA) {
                    // With the override on, Casablanca gets a flat 0 or 1 hour, and DST is
                    // reported true exactly when the offset is 1.
                    TimeZoneOffset(id.id, if (remoteConfigProvider.isDSTForMA) 1.0 else 0.0, remoteConfigProvider.isDSTForMA)
                }
                else {
                    // Without the override, any nonzero offset at 04:00 counts as DST, so +1 gives
                    // 1.0 and true.
                    TimeZoneOffset(id.id, fourAm.offset.totalSeconds / 3600.0, fourAm.offset.totalSeconds/3600.0 != 0.0)
                }
            } else {
                TimeZoneOffset(id.id, fourAm.offset.totalSeconds/3600.0, id.rules.isDaylightSavings(instant))
            }
        } else {
            val dstOffset = if (settings.forceDst.value) 1.0 else 0.0
            if (id.id == "Africa/Casablanca") {
                TimeZoneOffset(id.id, dstOffset, settings.forceDst.value)
            } else {
                // With automatic DST off, the offset is the standard offset plus the forced hour,
                // for example Paris gives 1.0 + 1.0 = 2.0.
                TimeZoneOffset(id.id, id.rules.getStandardOffset(instant).totalSeconds / 3600.0 + dstOffset, settings.forceDst.value)
            }
        }
    }

    override fun getTimeZone(date: LocalDate): TimeZoneOffset {
        // A missing location falls back to the system zone and the locale's country.
        val zoneId = applicationState.currentLocation?.zoneId ?: ZoneId.systemDefault().id
        val countryCode = applicationState.currentLocation?.countryCode ?: Locale.getDefault().country
        return getTimeZone(date, zoneId, countryCode)
    }
}
