/*
 * Builds the entries of a settings screen by appending preferences to a list passed in, choosing
 * one of two fixed sets by classId. Branch 0 adds five entries around the fajrAlarm setting: that
 * setting's own entry first, then four entries that each get a fresh fajrAlarm.observe() result.
 * Any other classId adds two entries for stopping the adhan. Both branches read LocalSettings keys
 * and ZLT text, and take summaries from PrayerNotificationSummaryFormatter with classIds 0, 2 and
 * 3.
 */
package org.evbelix.salaat.ui.settings.prayernotifications

import com.raltatia.ZLT
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.evbelix.salaat.data.media.IMediaPlayer
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.data.settings.MappedPreference
import org.evbelix.salaat.date.DateModuleKtLambda
import org.evbelix.salaat.tools.Platform
import org.evbelix.salaat.tools.current
import org.evbelix.salaat.ui.media.IMediaFilePicker
import org.evbelix.salaat.ui.settings.about.AboutSettingsKtLambda
import org.evbelix.salaat.ui.settings.components.ListPreference
import org.evbelix.salaat.ui.settings.components.Preference
import org.evbelix.salaat.ui.settings.components.ReminderTonePreference
import org.evbelix.salaat.ui.settings.location.TimeZoneSection
import org.koin.compose.scope.`KoinScopeKt$$ExternalSyntheticLambda0`

// Fills a preference screen: classId 0 builds the Fajr alarm screen, any other the adhan stop shortcuts screen.
class PrayerNotificationScreenContent(private val settings: ISettings, private val strings: ZLT, private val classId: Int) : Function1<Any?, Any?> {
    /**
     * Works only by side effect on the list it is given, so the caller must pass the list it will
     * render; calling it twice on the same list appends duplicate entries.
     */
    override fun invoke(it: Any?): Any? {
        when (classId) {
            0 -> {
                // The cast checks only that the argument is a MutableList, not its element type;
                // any other argument throws ClassCastException before anything is added.
                it as MutableList<Preference>
                // Throws ClassCastException when settings is an ISettings that is not
                // LocalSettings, so this screen requires that implementation.
                val localSettings = settings as LocalSettings
                it.add(
                    ListPreference(
                        localSettings.fajrAlarm,
                        strings.Nk as String
                    )
                )
                // Resolves the current platform; the value itself is not used here
                Platform.current
                // The sound is stored as a string under fajr_alarm_sound with an empty default,
                // and RingtoneType.Alarm is passed as the picker type.
                it.add(
                    ReminderTonePreference(
                        localSettings.createPreference("", "fajr_alarm_sound"),
                        strings.Z as String,
                        IMediaFilePicker.RingtoneType.Alarm,
                        localSettings.fajrAlarm.observe()
                    )
                )
                // The volume is a Float stored under fajr_alarm_volume and paired with
                // MediaType.Alarm, the same type field that VolumePreferenceState carries.
                it.add(
                    TimeZoneSection(
                        localSettings.createPreference(0.17782794f, "fajr_alarm_volume"),
                        strings.VJ as String,
                        IMediaPlayer.MediaType.Alarm,
                        localSettings.fajrAlarm.observe(),
                        40
                    )
                )
                // The offset is stored as an Int under fajr_alarm_time_v2 with a default of -15
                // and wrapped by MappedPreference with two conversion lambdas. Formatters 0 and 3
                // read its value as a Duration, and the range given here spans -90 to +30 minutes.
                it.add(
                    Preference(
                        MappedPreference(
                            localSettings.createPreference(-15, "fajr_alarm_time_v2"),
                            DateModuleKtLambda(5),
                            DateModuleKtLambda(14)
                        ),
                        strings.G as String,
                        PrayerNotificationSummaryFormatter(strings, 0),
                        AboutSettingsKtLambda(19),
                        AboutSettingsKtLambda(20),
                        (-90).toDuration(DurationUnit.MINUTES)..30.toDuration(DurationUnit.MINUTES),
                        null,
                        PrayerNotificationSummaryFormatter(strings, 3),
                        AboutSettingsKtLambda(21),
                        1.toDuration(DurationUnit.MINUTES),
                        localSettings.fajrAlarm.observe()
                    )
                )
                // The vibrate flag defaults to false under fajr_alarm_vibrate, and no summary is
                // passed.
                it.add(
                    ListPreference(
                        localSettings.createPreference(false, "fajr_alarm_vibrate"),
                        strings.E as String,
                        null,
                        localSettings.fajrAlarm.observe()
                    )
                )
            }
            else -> {
                // The same two casts as in the first branch apply, with the same exceptions on
                // mismatch.
                it as MutableList<Preference>
                val localSettings = settings as LocalSettings
                // This entry reuses the key of volumeLongPressStopAdhan and is built by a lambda
                // that holds localSettings and strings.
                it.add(
                    ListPreference(
                        localSettings.volumeLongPressStopAdhan.key,
                        `KoinScopeKt$$ExternalSyntheticLambda0`(20, localSettings, strings),
                        1
                    )
                )
                // The flip switch is stored under flip_to_stop_adhan with a default of false; its
                // title is chosen inline and its summary comes from formatter classId 2.
                it.add(
                    ListPreference(
                        localSettings.createPreference(false, "flip_to_stop_adhan"),
                        when (strings.adhanStopShortcutsStrings.`$r8$classId`) {
                            // The classId of adhanStopShortcutsStrings picks the text variant: 4,
                            // 8 and 12 each have a fixed string, and any other value falls back to
                            // the last one.
                            4 -> "قلب الجهاز لإيقاف الأذان"
                            8 -> "Flip to stop"
                            12 -> "Voltear para detener el Adhan"
                            else -> "Retourner l'appareil"
                        },
                        PrayerNotificationSummaryFormatter(strings, 2)
                    )
                )
            }
        }
        // Unit is returned for every classId, since the list is the only output.
        return Unit
    }
}
