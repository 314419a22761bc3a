/*
 * Appends preference items to a list supplied by the caller, and the kind picks which group is
 * added. Kind 0 adds the fajr alarm switch, then sound, volume, time offset and vibration entries.
 * Any other kind adds the two adhan stop shortcut switches. The items are added in the order
 * shown, which fixes their order in the list. Each item is backed by a preference created from
 * settings with a string key and a default value.
 */
package org.evbelix.salaat.ui.main.settings.prayernotifications

import kotlin.time.Duration.Companion.minutes

import org.evbelix.salaat.data.media.IMediaPlayer
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.MappedPreference
import org.evbelix.salaat.i18n.Strings
import org.evbelix.salaat.ui.main.settings.components.RingtonePickerPreference
import org.evbelix.salaat.ui.main.settings.components.SeekBarPreference
import org.evbelix.salaat.ui.main.settings.components.SwitchPreference
import org.evbelix.salaat.ui.media.IMediaFilePicker

// Kind 0 builds the fajr alarm section, any other kind the adhan stop shortcuts.
internal class FajrAlarmPreferences(
    private val settings: ISettings,
    private val strings: Strings.PrayerNotificationsSettingsStrings,
    private val kind: Int,
) : (MutableList<PreferenceItem<*>>) -> Unit {
    override fun invoke(items: MutableList<PreferenceItem<*>>) {
        when (kind) {
            0 -> {
                // Inside apply, this is the fajrAlarm preference itself, so the master switch
                // wraps it directly without a new key.
                settings.fajrAlarm.apply {
                    items.add(SwitchPreference(
                        this,
                        title = strings.fajrAlarmEnabledTitle,
                    ))
                }
                // This item, and the volume, time and vibrate items after it, receive
                // settings.fajrAlarm.observe() as their last argument.
                items.add(RingtonePickerPreference(
                    settings.createPreference("fajr_alarm_sound", "", null),
                    strings.fajrAlarmSoundTitle,
                    IMediaFilePicker.RingtoneType.Alarm,
                    settings.fajrAlarm.observe(),
                ))
                // The stored default volume is 0.75f when the key has never been written.
                items.add(VolumePreference(
                    settings.createPreference("fajr_alarm_volume", 0.75f, null),
                    strings.fajrAlarmVolumeTitle,
                    IMediaPlayer.MediaType.Alarm,
                    settings.fajrAlarm.observe(),
                ))
                // MappedPreference turns the stored Int into a Duration and back via
                // inWholeMinutes, which truncates toward zero. The default -15 reads as -15
                // minutes. The slider spans -90 to +30 minutes in 1-minute steps, so a setting of
                // -45 minutes is stored as -45.
                items.add(SeekBarPreference(
                    // The offset is stored as whole minutes
                    MappedPreference(
                        settings.createPreference("fajr_alarm_time_v2", -15, null),
                        { minutes: Int -> minutes.minutes },
                        { duration -> duration.inWholeMinutes.toInt() },
                    ),
                    strings.fajrAlarmTimeTitle,
                    AdhanSettingLabel(strings, 4),
                    ::smartFormatDurationMins,
                    ::smartFormatDurationMins,
                    -90.minutes..30.minutes,
                    null,
                    AdhanSettingLabel(strings, 5),
                    ::smartFormatDurationMins,
                    1.minutes,
                    settings.fajrAlarm.observe(),
                ))
                items.add(SwitchPreference(
                    settings.createPreference("fajr_alarm_vibrate", false, null),
                    strings.fajrAlarmVibrateTitle,
                    settings = settings.fajrAlarm.observe(),
                ))
            }
            else -> {
                // The long-press shortcut defaults to on and the flip shortcut to off; their
                // summaries come from label kinds 2 and 3.
                items.add(SwitchPreference(
                    settings.createPreference("volume_long_press_stop_adhan", true, null),
                    strings.adhanStopShortcutsStrings.volumeLongPressStopAdhanTitle,
                    AdhanSettingLabel(strings, 2),
                ))
                items.add(SwitchPreference(
                    settings.createPreference("flip_to_stop_adhan", false, null),
                    strings.adhanStopShortcutsStrings.flipToStopAdhanTitle,
                    AdhanSettingLabel(strings, 3),
                ))
            }
        }
    }
}
