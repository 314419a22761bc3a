/*
 * Builds the silent-mode settings page as a PreferenceScreenState whose preference list comes from
 * a builder lambda. A master switch gates the rest: while it is off, only that switch is listed.
 * When it is on, the list adds a vibrate-mode toggle guarded by notification access, a switch for
 * vibrating during silent switching, and per-prayer silent settings from adhanSilentSettings, with
 * Jumua extras under Dhuhr and Tarawih extras under Ishaa.
 */
package org.evbelix.salaat.ui.main.settings.silentmode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import dev.hichamboushaba.suspendactivityresult.ActivityResultManager
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.data.settings.MappedPreference
import org.evbelix.salaat.events.silent.SilentModeHandler
import org.evbelix.salaat.i18n.Strings.SilentModeSettingsStrings
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.main.settings.components.Preference
import org.evbelix.salaat.ui.main.settings.components.PreferenceScreen.PreferenceScreenState
import org.evbelix.salaat.ui.main.settings.components.SeekBarPreference
import org.evbelix.salaat.ui.main.settings.components.SwitchPreference
import org.evbelix.salaat.ui.navigation.OverlayHandler
import kotlin.time.Duration.Companion.minutes

class SilentModeSettingsScreen(private val settings: ISettings, private val strings: SilentModeSettingsStrings, private val isMultipane: Boolean, private val selectedScreenKey: String?, private val onClick: (String?) -> Unit, private val translationProvider: TranslationProvider, private val silentModeHandler: SilentModeHandler, private val coroutineScope: CoroutineScope, private val overlayHandler: OverlayHandler, private val activityResultManager: ActivityResultManager) {
    @Composable
    operator fun invoke(): PreferenceScreenState {
        // The master switch is read as Compose state, so the builder lambda below sees its current
        // value when it decides how much to list.
        val globalActivationSilent = (settings as LocalSettings).run { createPreference("global_activating_silent", false) }
        val isFeatureEnabled by globalActivationSilent.observeAsState()
        val title = strings.summary
        // The screen is marked selected only when selectedScreenKey equals its key, and a null key
        // gives false.
        return PreferenceScreenState(title, !isMultipane, "silent-mode-settings" == selectedScreenKey, {
            val settings = settings as LocalSettings
                buildList<Preference<*>>() {
                    val globalActivationSilent = settings.run { createPreference("global_activating_silent", false) }
                    val globalActivationSilentTitle = strings.enableFeatureTitle
                    add(SwitchPreference(globalActivationSilent, globalActivationSilentTitle))

                    // With the feature off, the list ends after the master switch.
                    if (!isFeatureEnabled) {
                        return@buildList
                    }
                    // The callback returns false only when vibrate mode is being switched off
                    // while silent permission is missing, and it then starts the permission
                    // request. silentModeNotificationPermission turns vibrate mode off itself once
                    // access is granted. Any other change returns true.
                    add(SwitchPreference(settings.useVibrateMode, strings.enableVibrationTitle) { useVibrateMode ->
                        // Leaving vibrate mode needs the notification access permission first
                        if (!useVibrateMode && !silentModeHandler.isSilentPermissionGranted()) {
                            // The request runs in a coroutine because it suspends while the user
                            // answers, and the callback has to return at once.
                            coroutineScope.launch {
                                silentModeNotificationPermission(overlayHandler, translationProvider, activityResultManager, silentModeHandler, settings)
                            }
                            false
                        } else {
                            true
                        }
                    })
                    add(SwitchPreference(settings.run { createPreference("vibrating_during_silent_switching", false) }, strings.enableNotificationOnSilentModeTitle))
                    adhanSilentSettings(translationProvider, settings, strings, PrayerId.FAJR)
                    // Dhuhr adds Jumua overrides: a switch, on by default, enables a time
                    // preference with a 0 to 30 minute activation time and a 0 to 90 minute
                    // duration. The activation time is stored as whole minutes, so a stored 15
                    // reads as 15.minutes and is written back as 15.
                    adhanSilentSettings(translationProvider, settings, strings, PrayerId.DHUHR, SwitchPreference(settings.createPreference("use_custom_settings_for_jumua", true), strings.enableJumuaCustomSettingsTitle, strings.enableJumuaCustomSettingsSummary), SilentModeTimePreference(strings.jumuaSilentModeSettings, translationProvider.getStrings().longPrayerName(PrayerId.JUMUA), strings.silentModeStartTimeForJumuaFormatter, strings.silentModeDurationFormatter, 0.minutes..30.minutes, 0.minutes..90.minutes, settings.createPreference("use_custom_settings_for_jumua", true).observe(), MappedPreference(settings.silentActivationTime(PrayerId.JUMUA), { it.minutes }, { it.inWholeMinutes.toInt() }), settings.silentModeDuration(PrayerId.JUMUA)))
                    adhanSilentSettings(translationProvider, settings, strings, PrayerId.ASR)
                    adhanSilentSettings(translationProvider, settings, strings, PrayerId.MAGHRIB)
                    // Ishaa adds a Tarawih switch, off by default. It enables a duration seek bar
                    // that is stored as whole minutes (default 60) and runs from 5 to 90 minutes
                    // in 1 minute steps. A slider value of 45.7 becomes 45 minutes.
                    adhanSilentSettings(translationProvider, settings, strings, PrayerId.ISHAA, SwitchPreference(settings.createPreference("tarawih_silent_customization", false), strings.enableTarawihCustomSettingsTitle), SeekBarPreference(MappedPreference(settings.run { createPreference("tarawih_silent_duration", 60) }, { it.minutes }, { it.inWholeMinutes.toInt() }), strings.tarawihSilentModeSettingsTitle, valueToFloat = { it.inWholeMinutes.toFloat() }, floatToValue = { it.toInt().minutes }, range = 5.minutes..90.minutes, showSeekbarValue = { strings.silentModeDurationFormatter(it) }, formatter = { translationProvider.getStrings().durationFormatter(it) }, step = 1.minutes, enabledState = settings.run { createPreference("tarawih_silent_customization", false) }.observe()))
                }.toPersistentList()
        }, onClick)
    }
}
