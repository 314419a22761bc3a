/*
 * Turns a single argument into a Spanish phrase, and the integer kind fixed at construction picks
 * which phrase. The argument is cast to Duration, RemembranceType or PrayerId to suit that kind,
 * so an argument of the wrong type throws ClassCastException. Names come from the shared
 * ArStringsImpl lookups. Minute counts come from its dateTimeFormat.minutes formatter, always
 * called with false. A kind with no branch of its own gets the same ' antes del Adhan' text as
 * kind 8.
 */
package org.evbelix.salaat.i18n.resources

import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.i18n.humanize
import org.evbelix.salaat.i18n.format
import org.evbelix.salaat.models.prayertimes.PrayerId

// kind selects which of the Spanish formatters this instance implements
class EsDateTimeFormatLambda(private val strings: ArStringsImpl, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (this.kind) {
            0 -> {
                val duration: Duration = p1 as Duration
                ("Hace " + humanize(strings, duration, false))
            }

            // Below one hour the duration is humanized; from one hour up it goes through format.
            // For example, 30 minutes is humanized, while exactly 1 hour is formatted because the
            // test is strictly less than.
            1 -> {
                val duration: Duration = p1 as Duration
                ("En " + (if (duration < 1.hours) humanize(strings, duration, false) else format(
                    duration, false
                )))
            }

            2 -> {
                // The adhkar name is lowercased with Locale.ROOT, so the result does not depend on
                // the device's default locale.
                val type: RemembranceType = p1 as RemembranceType
                ("Es hora de leer el " + (strings.adhkarName.`invoke`(type) as String).lowercase(Locale.ROOT))
            }

            // Kinds 3, 5 and 6 share this branch and return the bare short prayer name.
            3, 5, 6 -> {
                val id: PrayerId = p1 as PrayerId
                strings.shortPrayerName.`invoke`(id) as String
            }

            4 -> {
                val id: PrayerId = p1 as PrayerId
                ("Es el momento de la oración de " + strings.longPrayerName.`invoke`(id))
            }

            7 -> {
                val id: PrayerId = p1 as PrayerId
                ("Sonido del adhan del " + strings.shortPrayerName.`invoke`(id))
            }

            8 -> {
                val duration: Duration = p1 as Duration
                // inWholeMinutes truncates toward zero, so 90 seconds gives 1, and toInt() then
                // narrows the Long.
                val minutes: Int = duration.inWholeMinutes.toInt()
                (strings.dateTimeFormat.minutes.`invoke`(minutes, false) + " antes del Adhan")
            }

            9 -> {
                val duration: Duration = p1 as Duration
                // A negative offset means the time falls before Fajr. Its absolute value is
                // formatted so the count stays positive: -15 minutes gives the 15-minute text plus
                // ' antes del Fajr'. Zero is not negative, so it reads ' después del Fajr'.
                if (duration.isNegative()) {
                    (strings.dateTimeFormat
                        .minutes.`invoke`(duration.absoluteValue.inWholeMinutes.toInt(), false) + " antes del Fajr")
                } else {
                    (strings.dateTimeFormat.minutes.`invoke`(duration.inWholeMinutes.toInt(), false) + " después del Fajr")
                }
            }

            10 -> {
                val duration: Duration = p1 as Duration
                val minutes: Int = duration.inWholeMinutes.toInt()
                (strings.dateTimeFormat.minutes.`invoke`(minutes, false) + " después del Adhan")
            }

            11 -> {
                // Returns only the formatted minute count, with no suffix.
                val duration: Duration = p1 as Duration
                strings.dateTimeFormat.minutes.`invoke`(duration.inWholeMinutes.toInt(), false)
            }

            else -> {
                // Catches kind 12 and any other unlisted kind.
                val duration: Duration = p1 as Duration
                val minutes: Int = duration.inWholeMinutes.toInt()
                (strings.dateTimeFormat.minutes.`invoke`(minutes, false) + " antes del Adhan")
            }
        }
    }
}
