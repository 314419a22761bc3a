/*
 * Builds the settings screen for reminders shown some minutes before each prayer. It has one
 * shared tone picker, then for each of five prayers a category with an on/off switch and a minute
 * slider that depends on that switch. Picking a tone goes through an activity-result launcher. The
 * result is resolved to a URI in a coroutine while a loading dialog shows, stored in settings, and
 * on Oreo and newer passed on by asking the notification handler to update the reminder channel.
 * Each prayer's switch and slider keys come from getPreferenceKey with the prayer id, which is
 * what links the slider to its switch.
 */
package org.evbelix.salaat.ui.settings.prayeralerts

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.net.toFile
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import kotlinx.coroutines.launch
import org.evbelix.preferences.PreferencesBuilder
import org.evbelix.preferences.SeekBarDialogPreference
import org.evbelix.preferences.buildPreferences
import org.evbelix.preferences.properties
import org.evbelix.salaat.NotificationHandler
import org.evbelix.salaat.R
import org.evbelix.salaat.data.media.PickNotificationToneContract
import org.evbelix.salaat.data.media.PickNotificationToneParams
import org.evbelix.salaat.data.media.RingtonePickerSummaryProvider
import org.evbelix.salaat.data.media.resolveSelectedUri
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.models.prayertimes.getPreferenceKey
import org.evbelix.salaat.ui.settings.ToolBarPreferenceFragment
import org.evbelix.salaat.util.hasOreo
import org.evbelix.salaat.util.loadingAlert
import org.koin.android.ext.android.inject

class PrayerApproachNotificationSettings : ToolBarPreferenceFragment() {
    private val settings: ISettings by inject()
    private val notificationHandler: NotificationHandler by inject()

    /**
     * Registered as a field initializer, so registration happens before the fragment is created,
     * as registerForActivityResult requires. A null result, such as a cancelled picker, is
     * ignored.
     */
    private val pickNotificationTone =
        registerForActivityResult(PickNotificationToneContract()) { intent ->
            intent?.let { onNotificationPicked(it) }
        }

    @SuppressLint("NotifyDataSetChanged")
    private fun onNotificationPicked(intent: Intent) {
        // Runs in lifecycleScope, so the work is cancelled with the fragment's lifecycle. The
        // dialog, which may be null, is dismissed once resolution returns, whether or not it
        // yields a URI.
        lifecycleScope.launch {
            val dialog = loadingAlert(requireContext())
            val uri = resolveSelectedUri(intent, requireContext(), forceReadExternalPermission = true)

            uri?.let {
                // The old value is read before it is overwritten, so the previous tone file can
                // still be found. If the new URI equals the old one, the file is kept because it
                // is still the current tone.
                val lastUri = Uri.parse(settings.preAdhanReminderTone.value)
                // A previously copied local tone file is removed once it is replaced
                if (lastUri.scheme == "file" && lastUri != it) {
                    lastUri.toFile().delete()
                }
                settings.preAdhanReminderTone.value = it.toString()
                // The tone summary is computed from the stored value, so the adapter is told to
                // redraw it. The `!!` assumes the list view already has an adapter.
                listView.adapter!!.notifyDataSetChanged()
                // Notification channels exist only from Android 8.0, so older versions skip the
                // channel update.
                if (hasOreo() ) {
                    notificationHandler.updatePrayerApproachNotificationChannel()
                }
            }

            dialog?.dismiss()
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceManager.run {
            // The new screen is attached to the fragment first, and buildPreferences then fills
            // it.
            createPreferenceScreen(context).also { this@PrayerApproachNotificationSettings.preferenceScreen = it }
        }.buildPreferences {
            properties { title = context.getText(R.string.pref_pre_adhan_reminders_title) }

            Preference(preferenceContext).apply {
                key = context.getString(R.string.pref_pre_adhan_notification_tone_key)
                title = context.getText(R.string.pref_pre_adhan_notification_title)
                // The current stored tone and the preference title go into the launch parameters.
                // Returning true marks the click as handled.
                onPreferenceClickListener =
                    Preference.OnPreferenceClickListener {
                        pickNotificationTone.launch(
                            PickNotificationToneParams(
                                currentSound = settings.preAdhanReminderTone.value,
                                title = title!!
                            )
                        )
                        true
                    }
                summaryProvider = RingtonePickerSummaryProvider(Settings.System.DEFAULT_NOTIFICATION_URI.toString())
            }.also { preferenceGroup.addPreference(it) }

            preAdhanReminder(PrayerId.FAJR, R.string.fajr_long_name)
            preAdhanReminder(PrayerId.DHUHR, R.string.dhuhr_long_name)
            preAdhanReminder(PrayerId.ASR, R.string.asr_long_name)
            preAdhanReminder(PrayerId.MAGHRIB, R.string.maghrib_long_name)
            preAdhanReminder(PrayerId.ISHAA, R.string.ishaa_long_name)
        }
    }

    private fun PreferencesBuilder<PreferenceScreen>.preAdhanReminder(
        prayerName: PrayerId, id: Int
    ) {
        // Each call adds one category holding a switch and a slider for a single prayer.
        addCategory {
            properties { title = context.getText(id) }

            SwitchPreferenceCompat(preferenceContext).apply {
                key = prayerName.getPreferenceKey(
                    requireContext(),
                    R.string.pref_pre_adhan_notification_activation_key
                )
                title = context.getText(R.string.pref_pre_adhan_notification_activation_title)
                // All five switches share the same resource default.
                setDefaultValue(resources.getBoolean(R.bool.default_prayer_notification))
            }.also { preferenceGroup.addPreference(it) }

            SeekBarDialogPreference(preferenceContext).apply {
                key = prayerName.getPreferenceKey(
                    requireContext(),
                    R.string.pref_pre_adhan_notification_time_key
                )
                title = context.getText(R.string.pref_pre_adhan_notification_time_title)
                // The slider tops out at 20. The formatter renders values as minutes: 10 becomes
                // the plural string for 10 minutes, inserted into before_template together with
                // the adhan label.
                max = 20
                setDefaultValue(resources.getInteger(R.integer.default_pre_adhan_notification_time))
                formatCallback = {
                    val value = it.toInt()
                    val renderValue = resources.getQuantityString(R.plurals.minutes, value, value)
                    getString(R.string.before_template, renderValue, getString(R.string.adhan))
                }
                showSeekBarValue = true
                summaryProvider = SeekBarDialogPreference.SimpleSummaryProvider
            }.also { preferenceGroup.addPreference(it) }
                .also {
                    // The key is rebuilt exactly as the switch's key above. If the two diverged,
                    // the dependency would point at a missing preference. While the switch is off,
                    // the slider is disabled.
                    val keyDependents = prayerName.getPreferenceKey(
                        requireContext(),
                        R.string.pref_pre_adhan_notification_activation_key
                    )
                    it.dependency = keyDependents
                }
        }
    }
}
