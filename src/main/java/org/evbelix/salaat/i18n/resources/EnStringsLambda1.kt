/*
 * Builds sentences from an EnStringsImpl's own typed functions and its dateTimeFormat, with
 * classId choosing the phrase. Every branch casts its argument, so a wrong type fails only on
 * invocation. The minute phrases convert the Duration with toLong(DurationUnit.MINUTES), which
 * drops partial minutes toward zero, before calling dateTimeFormat.minutes. An instance depends on
 * the strings fields it reads being set by the time it is invoked.
 */
package org.evbelix.salaat.i18n.resources

import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.i18n.format
import org.evbelix.salaat.i18n.humanize
import org.evbelix.salaat.models.prayertimes.PrayerId
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** String lambdas built on an [EnStringsImpl] instance, selected by [classId]. */
class EnStringsLambda1(val strings: EnStringsImpl, val classId: Int) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        return when (classId) {
            // humanize is given the whole string set, so its wording follows that set's language.
            0 -> humanize(strings, obj as Duration, false) + " ago"
            1 -> {
                val duration = obj as Duration
                "In " + if (duration < 1.toDuration(DurationUnit.HOURS)) {
                    humanize(strings, duration, false)
                } else {
                    format(duration, false)
                }
            }
            // The name is lowercased to fit mid-sentence, so "Morning Adhkar" becomes "It's time
            // to read the morning adhkar".
            2 -> "It's time to read the " + strings.adhkarName(obj as RemembranceType).lowercase()
            3 -> strings.shortPrayerName(obj as PrayerId)
            4 -> "It's time for " + strings.longPrayerName(obj as PrayerId)
            5 -> strings.shortPrayerName(obj as PrayerId)
            6 -> strings.shortPrayerName(obj as PrayerId)
            7 -> strings.shortPrayerName(obj as PrayerId) + " adhan sound"
            8 -> {
                val duration = obj as Duration
                "${strings.dateTimeFormat.minutes(duration.toLong(DurationUnit.MINUTES).toInt(), false)} before Adhan"
            }
            9 -> {
                val dateTimeFormat = strings.dateTimeFormat
                val duration = obj as Duration
                // A negative offset means before Fajr and uses the absolute value, so -15 minutes
                // reads as 15 minutes before Fajr. Zero counts as after Fajr.
                if (duration.isNegative()) {
                    "${dateTimeFormat.minutes(duration.absoluteValue.toLong(DurationUnit.MINUTES).toInt(), false)} before Fajr"
                } else {
                    "${dateTimeFormat.minutes(duration.toLong(DurationUnit.MINUTES).toInt(), false)} after Fajr"
                }
            }
            10 -> {
                val duration = obj as Duration
                "${strings.dateTimeFormat.minutes(duration.toLong(DurationUnit.MINUTES).toInt(), false)} after Adhan"
            }
            11 -> {
                val duration = obj as Duration
                // Returns the minute phrase alone, with no before or after wording.
                strings.dateTimeFormat.minutes(duration.toLong(DurationUnit.MINUTES).toInt(), false)
            }
            else -> {
                // Any classId not matched above, such as 12, gives the same "before Adhan" text as
                // branch 8.
                val duration = obj as Duration
                "${strings.dateTimeFormat.minutes(duration.toLong(DurationUnit.MINUTES).toInt(), false)} before Adhan"
            }
        }
    }
}
