/*
 * Builds the ordered list of silent mode settings entries on each call and returns it as a
 * persistent list. An enable switch always comes first; the remaining entries appear only while
 * the enable flag is true at the moment of the call. Vibration and switching-notification toggles
 * follow, then one section per prayer from silentModeSettingsAdhanSilentSettings, with Dhuhr given
 * an extra Jumua section and Isha an extra Tarawih section. The flag is read once per call, so the
 * list reflects a change only when this lambda is invoked again.
 */
package org.evbelix.salaat.ui.settings.silentmode

import androidx.compose.runtime.State

import coil3.decode.DecodeUtils

import dev.hichamboushaba.suspendactivityresult.ActivityResultManager

import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.MappedPreference
import org.evbelix.salaat.events.silent.SilentModeHandler
import org.evbelix.salaat.i18n.Strings.SilentModeSettingsStrings
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.navigation.DefaultOverlayHandler
import org.evbelix.salaat.ui.settings.components.ListPreference
import org.evbelix.salaat.ui.settings.components.Preference
import org.evbelix.salaat.ui.settings.location.TimeZoneSection

class SilentModeSettingsAndroidLambda1(
    private val settings: ISettings,
    private val strings: SilentModeSettingsStrings,
    private val translationProvider: TranslationProvider,
    private val enabledState: State<Boolean>,
    private val silentModeHandler: SilentModeHandler,
    private val coroutineScope: CoroutineScope,
    private val navController: DefaultOverlayHandler,
    private val settingActivityManager: ActivityResultManager
) : () -> Any {
    override fun invoke(): Any {
        // The per-prayer helper is handed this same builder as its first argument, so entries keep
        // the order of the calls below.
        val preferences = buildList {
            // Added unconditionally, so the list always holds at least this switch, even when the
            // feature is off.
            add(
                ListPreference(
                    preferenceInterface = settings.createPreference(false, "global_activating_silent"),
                    title = strings.enableFeatureTitle,
                ),
            )
            // When the value is false, the list holds only the enable switch and every prayer
            // section is skipped.
            if (enabledState.value) {
                add(
                    ListPreference(
                        preferenceInterface = settings.useVibrateMode,
                        title = strings.enableVibrationTitle,
                        onClick = { useVibrateMode: Boolean ->
                            // Vibrate mode is saved only once notification policy access is granted
                            coroutineScope.launch {
                                // The suspending permission check runs in coroutineScope, so the
                                // click handler returns at once; if the check yields false, the
                                // stored vibrate setting stays as it was.
                                if (askForNotificationAccessPermission(
                                        navController,
                                        translationProvider,
                                        settingActivityManager,
                                        silentModeHandler
                                    )
                                ) {
                                    settings.useVibrateMode.set(useVibrateMode)
                                }
                            }
                        }
                    )
                )

                add(
                    ListPreference(
                        preferenceInterface = settings.createPreference(false, "vibrating_during_silent_switching"),
                        title = strings.enableNotificationOnSilentModeTitle
                    )
                )

                // Prayers are handled in daily order: Fajr, Dhuhr, Asr, Maghrib, Isha.
                silentModeSettingsAdhanSilentSettings(
                    this,
                    translationProvider,
                    settings,
                    strings,
                    PrayerId.FAJR,
                )

                // Dhuhr carries an optional custom section for Jumua
                val jumuaCustomSettings =
                    ListPreference(
                        preferenceInterface = settings.createPreference(true, "use_custom_settings_for_jumua"),
                        title = strings.enableJumuaCustomSettingsTitle,
                        summary = strings.enableJumuaCustomSettingsSummary
                    )
                // The activation time is stored as whole minutes and is exposed as a Duration;
                // writing back truncates with inWholeMinutes, so 90 seconds would be saved as 1.
                val jumuaActivationTime =
                    MappedPreference(
                        settings.silentActivationTime(PrayerId.JUMUA),
                        { minutes: Int -> minutes.minutes },
                        { duration: Duration -> duration.inWholeMinutes.toInt() }
                    )
                val jumuaDuration = settings.silentModeDuration(PrayerId.JUMUA)
                // The Jumua section observes the same use_custom_settings_for_jumua key with the
                // same default of true as the switch above, so both read one stored value even
                // before the first write. It is bounded by ranges of 0 to 30 and 0 to 90 minutes.
                silentModeSettingsAdhanSilentSettings(
                    this,
                    translationProvider,
                    settings,
                    strings,
                    PrayerId.DHUHR,
                    jumuaCustomSettings,
                    TimeZoneSection(
                        strings.jumuaSilentModeSettings,
                        translationProvider.strings.longPrayerName(PrayerId.JUMUA),
                        strings.silentModeStartTimeForJumuaFormatter,
                        strings.silentModeDurationFormatter,
                        0.minutes..30.minutes,
                        0.minutes..90.minutes,
                        settings.createPreference(true, "use_custom_settings_for_jumua").observe(),
                        jumuaActivationTime,
                        jumuaDuration
                    )
                )
                silentModeSettingsAdhanSilentSettings(
                    this,
                    translationProvider,
                    settings,
                    strings,
                    PrayerId.ASR,
                )
                silentModeSettingsAdhanSilentSettings(
                    this,
                    translationProvider,
                    settings,
                    strings,
                    PrayerId.MAGHRIB,
                )

                // Isha carries an optional custom section for Tarawih
                val tarawihCustomization =
                    ListPreference(
                        preferenceInterface = settings.createPreference(false, "tarawih_silent_customization"),
                        title = strings.enableTarawihCustomSettingsTitle
                    )
                // The Tarawih duration defaults to 60 minutes and is stored as an Int count of
                // minutes.
                val tarawihDuration =
                    MappedPreference(
                        settings.createPreference(60, "tarawih_silent_duration"),
                        { minutes: Int -> minutes.minutes },
                        { duration: Duration -> duration.inWholeMinutes.toInt() }
                    )
                val tarawihTitle = strings.tarawihSilentModeSettingsTitle
                // Uses the same key and the same default of false as tarawihCustomization, so the
                // observed flag and the switch stay in agreement.
                val tarawihEnabled = settings.createPreference(false, "tarawih_silent_customization").observe()
                silentModeSettingsAdhanSilentSettings(
                    this,
                    translationProvider,
                    settings,
                    strings,
                    PrayerId.ISHAA,
                    tarawihCustomization,
                    Preference(
                        tarawihDuration,
                        tarawihTitle,
                        null,
                        { duration: Duration -> duration.inWholeMinutes.toFloat() },
                        { value: Float -> value.roundToInt().minutes },
                        5.minutes..90.minutes,
                        { duration: Duration -> strings.silentModeDurationFormatter(duration) },
                        { duration: Duration -> translationProvider.strings.formatDuration(duration) },
                        null,
                        1.minutes,
                        tarawihEnabled
                    )
                )
            }
        }
        // The declared return type is Any, and the caller holds this list only through its () ->
        // Any type.
        return DecodeUtils.toPersistentList(preferences)
    }
}
