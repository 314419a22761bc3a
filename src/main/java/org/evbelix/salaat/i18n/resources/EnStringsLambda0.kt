/*
 * Turns one input value into localized text, with classId choosing a fixed branch. Each branch
 * casts its argument to the type it expects, so a caller passing the wrong type gets
 * ClassCastException when the function is invoked, not when it is created. Branches 0 to 20 give
 * English text, except branch 1, which gives Arabic text chosen by a Boolean. Branches 21 to 28
 * and the final fallback give Spanish. Enum-based branches match on ordinal, so reordering
 * PrayerId, RemembranceType, ICompass.Accuracy or PreAdhanEmbeddedReminderTone silently changes
 * the returned names. Callers such as EnStringsImpl cast an instance to a typed function and rely
 * on it returning String, or in one case null.
 */
package org.evbelix.salaat.i18n.resources

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import kotlinx.datetime.DayOfWeek
import org.evbelix.salaat.data.ICompass
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.i18n.format
import org.evbelix.salaat.media.AdhkarEmbeddedReminderTone
import org.evbelix.salaat.media.PreAdhanEmbeddedReminderTone
import org.evbelix.salaat.models.prayertimes.PrayerId
import kotlin.time.Duration

/** String lambdas shared by the localized string sets, selected by [classId]. */
class EnStringsLambda0(val classId: Int) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        return when (classId) {
            // Ordinals 0 to 6 are covered; a seventh or later constant throws
            // NoWhenBranchMatchedException.
            0 -> when ((obj as PrayerId).ordinal) {
                0 -> "Fajr"
                1 -> "Sunrise"
                2 -> "Dhuhr"
                3 -> "Asr"
                4 -> "Maghrib"
                5 -> "Ishaa"
                6 -> "Jumuaa"
                else -> throw NoWhenBranchMatchedException()
            }
            // Arabic text chosen by the Boolean, the same way branch 20 chooses its English text.
            1 -> if (obj as Boolean) "يوم الجمعة ستستخدم الإعدادات أسفله" else "إعدادات الظهر ستسخدم لصلاة الجمعة"
            2 -> when ((obj as PrayerId).ordinal) {
                0 -> "Al-Fajr"
                1 -> "As-Shorouq"
                2 -> "Ad-Dhuhr"
                3 -> "Al-Asr"
                4 -> "Al-Maghrib"
                5 -> "Al-Ishaa"
                6 -> "Al-Jumuaa"
                else -> throw NoWhenBranchMatchedException()
            }
            3 -> when ((obj as RemembranceType).ordinal) {
                0 -> "Morning Adhkar"
                1 -> "Evening Adhkar"
                2 -> "Bedtime Adhkar"
                3 -> "Post-Prayer Adhkar"
                4 -> "Today's Dhikr"
                else -> throw NoWhenBranchMatchedException()
            }
            // Zero yields an empty string, so the caller shows no count; negative counts fall to
            // the else branch, for example -1 gives "-1 times".
            4 -> when (val count = obj as Int) {
                0 -> ""
                1 -> "Once"
                2 -> "Twice"
                else -> "$count times"
            }
            5 -> "Error message: " + (obj as String)
            6 -> when (val dayOfWeek = obj as DayOfWeek) {
                DayOfWeek.MONDAY -> "Mon"
                DayOfWeek.TUESDAY -> "Tue"
                DayOfWeek.WEDNESDAY -> "Wed"
                DayOfWeek.THURSDAY -> "Thu"
                DayOfWeek.FRIDAY -> "Fri"
                DayOfWeek.SATURDAY -> "Sat"
                DayOfWeek.SUNDAY -> "Sun"
                else -> error("Unknown day of week: $dayOfWeek")
            }
            // Passes true as format's second flag, then appends " ago"; branch 27 puts the Spanish
            // word before the duration instead.
            7 -> format(obj as Duration, true) + " ago"
            8 -> {
                val meters = obj as Double
                // Anything below 1000, including negative values, stays in metres.
                if (meters < 1000.0) {
                    // Only exactly 1.0 reads as "one meter". Other values are truncated by toInt,
                    // so 999.9 gives "999 m" and 1.5 gives "1 m".
                    if (meters == 1.0) "one meter" else "${meters.toInt()} m"
                } else {
                    "%.1f km".format(meters / 1000)
                }
            }
            9 -> "We couldn't download the adhan \"" + (obj as String) + "\", please retry later"
            10 -> "Silent mode activated"
            11 -> "Silent mode activated, and it will be deactivated automatically after prayer time. You can also mannually control it using buttons below."
            12 -> {
                val button = obj as CharSequence
                val builder = AnnotatedString.Builder()
                builder.append("Updating the location automatically requires the permission to access the location in background.\nTo grant the permission, please open the system's settings using the button below, and select the option ")
                // pushStyle returns the index of the pushed style; pop(pushStyle) closes exactly
                // that span, so only the button label is bold.
                val pushStyle = builder.pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                // The finally block pops the style even if append throws, keeping the builder's
                // style stack balanced.
                try {
                    builder.append(button)
                } finally {
                    builder.pop(pushStyle)
                }
                builder.toAnnotatedString()
            }
            13 -> when ((obj as ICompass.Accuracy).ordinal) {
                0 -> "Good accuracy"
                1 -> "Medium accuracy"
                2 -> "Low accuracy"
                else -> throw NoWhenBranchMatchedException()
            }
            14 -> (obj as String) + " before sunrise"
            15 -> (obj as String) + " before Maghrib prayer"
            16 -> when ((obj as PreAdhanEmbeddedReminderTone).ordinal) {
                0 -> "Voice Reminder 1 (Arabic)"
                1 -> "Voice Reminder 2 (Arabic)"
                2 -> "Voice Reminder 3 (Arabic)"
                else -> throw NoWhenBranchMatchedException()
            }
            // Returns null for every tone except TONE_3, so the declared result must be nullable.
            17 -> if ((obj as PreAdhanEmbeddedReminderTone) == PreAdhanEmbeddedReminderTone.TONE_3) "Varies by prayer" else null
            // Only TONE_1 is mapped; any other AdhkarEmbeddedReminderTone throws
            // NoWhenBranchMatchedException, and branch 19 behaves the same way.
            18 -> when (obj as AdhkarEmbeddedReminderTone) {
                AdhkarEmbeddedReminderTone.TONE_1 -> "Voice Reminder (Arabic)"
                else -> throw NoWhenBranchMatchedException()
            }
            19 -> when (obj as AdhkarEmbeddedReminderTone) {
                AdhkarEmbeddedReminderTone.TONE_1 -> "Varies by Adhkar type"
                else -> throw NoWhenBranchMatchedException()
            }
            // English counterpart of branch 1: true selects the settings shown below, false falls
            // back to Dhuhr settings.
            20 -> if (obj as Boolean) "The settings below will be used" else "Dhuhr settings will be used"
            21 -> when ((obj as PrayerId).ordinal) {
                0 -> "Fajr"
                1 -> "Amanecer"
                2 -> "Dhuhr"
                3 -> "Asr"
                4 -> "Maghrib"
                5 -> "Isha'a"
                6 -> "Jumua"
                else -> throw NoWhenBranchMatchedException()
            }
            22 -> when ((obj as PrayerId).ordinal) {
                0 -> "Al-Fajr"
                1 -> "As-Shorouq"
                2 -> "Ad-Dhuhr"
                3 -> "Al-Asr"
                4 -> "Al-Maghrib"
                5 -> "Al-Isha'a"
                6 -> "Al-Jumua"
                else -> throw NoWhenBranchMatchedException()
            }
            23 -> when ((obj as RemembranceType).ordinal) {
                0 -> "Adhkar de la mañana"
                1 -> "Adhkar de la tarde"
                2 -> "Adhkar antes de dormir"
                3 -> "Adhkar después de la oración"
                4 -> "Dhikr del día"
                else -> throw NoWhenBranchMatchedException()
            }
            24 -> when (val count = obj as Int) {
                0 -> ""
                1 -> "Una vez"
                2 -> "Dos veces"
                else -> "$count veces"
            }
            25 -> "Mensaje de error: " + (obj as String)
            26 -> when (val dayOfWeek = obj as DayOfWeek) {
                DayOfWeek.MONDAY -> "Lun"
                DayOfWeek.TUESDAY -> "Mar"
                DayOfWeek.WEDNESDAY -> "Mier"
                DayOfWeek.THURSDAY -> "Jue"
                DayOfWeek.FRIDAY -> "Vie"
                DayOfWeek.SATURDAY -> "Sáb"
                DayOfWeek.SUNDAY -> "Dom"
                else -> error("Unknown day of week: $dayOfWeek")
            }
            27 -> "Hace " + format(obj as Duration, true)
            28 -> {
                val meters = obj as Double
                if (meters < 1000.0) {
                    // Same thresholds as branch 8, so 1.0 gives "un metro", 250.0 gives "250
                    // metros" and 2300.0 gives "2.3 km".
                    if (meters == 1.0) "un metro" else "${meters.toInt()} metros"
                } else {
                    "%.1f km".format(meters / 1000)
                }
            }
            else -> "No se puede descargar el Adhan \"" + (obj as String) + "\", por favor, inténtelo más tarde."
        }
    }
}
