/*
 * Turns a preference value into its summary text, picking the rule by classId. Duration values go
 * to the fajr alarm or pre-adhan reminder formatters on ZLT. The Boolean cases return fixed text
 * that does not depend on the value.
 */
package org.evbelix.salaat.ui.settings.prayernotifications

import com.raltatia.ZLT
import kotlin.time.Duration

// Each classId selects one of the summary lambdas of the prayer notification screens.
class PrayerNotificationSummaryFormatter(private val strings: ZLT, private val classId: Int) : Function1<Any?, Any?> {
    /**
     * Any classId outside 0 to 4, including negatives, falls through to the pre-adhan reminder
     * formatting.
     */
    override fun invoke(it: Any?): Any? {
        when (classId) {
            // Cases 0 and 3 behave identically; a value that is not a Duration throws
            // ClassCastException.
            0 -> return strings.fajrAlarmTimeFormatted(it as Duration)
            1 -> {
                // The cast checks the Boolean but never reads it, so the summary is the same for
                // true and false.
                it as Boolean
                return strings.Ar as String
            }
            2 -> {
                it as Boolean
                // Uses the same 4, 8, 12 selector as the flip title in
                // PrayerNotificationScreenContent, and any other value takes the last text.
                return when (strings.adhanStopShortcutsStrings.`$r8$classId`) {
                    4 -> "إيقاف الأذان عند قلب الجهاز رأسا على عقب"
                    8 -> "Stop Adhan by flipping the device screen down"
                    12 -> "Detener el Adhan volteando el dispositivo"
                    else -> "Arrêter l'Adhan en retournant l'appareil face vers le bas"
                }
            }
            3 -> return strings.fajrAlarmTimeFormatted(it as Duration)
            4 -> {
                it as Boolean
                // This case switches on the classId of strings itself, whose variants are 1, 2 and
                // 3, not on the 4, 8, 12 of the nested adhanStopShortcutsStrings.
                return when (strings.`$r8$classId`) {
                    1 -> "إظهار إشعار صامت عند تعطيل الأذان"
                    2 -> "Show a silent notification when the Adhan is disabled"
                    3 -> "Mostrar una notificación silenciosa cuando el Adhan está desactivado"
                    else -> "Afficher une notification silencieuse lorsque l'Adhan est désactivé"
                }
            }
            else -> return strings.preAdhanReminderTimeFormatted(it as Duration)
        }
    }
}
