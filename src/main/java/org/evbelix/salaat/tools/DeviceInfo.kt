/*
 * Converts reminder tones to and from stored strings, lists the daily prayers in order, and
 * forwards HTTP client logging to the app logger, all through DeviceInfo's companion. serialize
 * and deserialize are paired: each embedded tone is stored as a type prefix followed by its
 * constant name, and a custom tone is stored as its URI.
 */
package org.evbelix.salaat.tools

import android.os.Build
import io.ktor.client.plugins.logging.Logger
import org.evbelix.salaat.data.media.ReminderTone
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger as AppLogger
import org.evbelix.salaat.media.AdhkarEmbeddedReminderTone
import org.evbelix.salaat.media.CustomReminderTone
import org.evbelix.salaat.media.DefaultSystemTone
import org.evbelix.salaat.media.PreAdhanEmbeddedReminderTone
import org.evbelix.salaat.models.prayertimes.PrayerId

/**
 * Platform and OS release come from defaults, while the SDK level and app version stay null unless
 * a caller such as the Android getCurrent supplies them.
 */
data class DeviceInfo(
    val platform: Platform = Platform.current,
    val osVersion: String = Build.VERSION.RELEASE,
    val osSdkVersion: Double? = null,
    val appVersion: String? = null,
    val appBuild: String? = null,
) {
    public companion object : Logger {
        public fun serialize(tone: ReminderTone): String {
            return when (tone) {
                is DefaultSystemTone -> ""
                is CustomReminderTone -> tone.uri
                is PreAdhanEmbeddedReminderTone -> "pre-prayer-embedded.${tone.name}"
                is AdhkarEmbeddedReminderTone -> "adhkar-embedded.${tone.name}"
                else -> throw IllegalStateException("Unsupported ReminderTone type for serialization")
            }
        }

        public fun deserialize(value: String): ReminderTone {
            // An empty value maps back to the default system tone, mirroring what serialize writes
            // for it.
            if (value.isEmpty()) return DefaultSystemTone()

            val preAdhanTone =
                if (value.startsWith("pre-prayer-embedded.")) {
                    val name = value.substringAfter("pre-prayer-embedded.")
                    // Yields null when the text after the prefix names no constant.
                    PreAdhanEmbeddedReminderTone.values().firstOrNull { it.name == name }
                } else {
                    null
                }
            // Checked before the adhkar prefix, so a match here returns at once.
            if (preAdhanTone != null) return preAdhanTone

            val adhkarTone =
                if (value.startsWith("adhkar-embedded.")) {
                    val name = value.substringAfter("adhkar-embedded.")
                    AdhkarEmbeddedReminderTone.values().firstOrNull { it.name == name }
                } else {
                    null
                }
            if (adhkarTone != null) return adhkarTone

            // Any other text becomes a custom tone, including a prefixed value whose name matches
            // no constant, so "adhkar-embedded.X" with no constant X is read as a custom URI.
            return CustomReminderTone(value)
        }

        /**
         * Builds a new array on each call, ordered from fajr to ishaa.
         */
        fun prayers() = arrayOf(PrayerId.FAJR, PrayerId.DHUHR, PrayerId.ASR, PrayerId.MAGHRIB, PrayerId.ISHAA)

        // Forwards HTTP client log output to the app logger.
        override fun log(message: String) {
            val priority = LogPriority.VERBOSE
            val logger = AppLogger.logger
            // Skips forwarding when verbose logging is disabled.
            if (logger.isLoggable(priority)) {
                logger.log("HttpClient", priority, message)
            }
        }
    }
}
