/*
 * Shows the adhkar preference screen, attaching summary providers to the morning, evening and
 * sleep time preferences and wiring the notification tone preference to a tone picker. A click
 * launches pickNotificationTone, whose non-null result goes to onNotificationPicked. There a
 * coroutine shows a loading dialog, resolves the chosen URI, deletes a replaced file: tone, stores
 * the new value, refreshes the list and, on Oreo and later, updates the adhkar notification
 * channel. The launcher is registered as a property initializer, so it exists before the fragment
 * is created, as the Activity Result API requires.
 */
package org.evbelix.salaat.ui.settings.adhkar

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.core.net.toFile
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import kotlinx.coroutines.launch
import org.evbelix.preferences.SeekBarDialogPreference
import org.evbelix.preferences.TimePickerPreference
import org.evbelix.salaat.NotificationHandler
import org.evbelix.salaat.R
import org.evbelix.salaat.data.media.PickNotificationToneContract
import org.evbelix.salaat.data.media.PickNotificationToneParams
import org.evbelix.salaat.data.media.RingtonePickerSummaryProvider
import org.evbelix.salaat.data.media.resolveSelectedUri
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.ui.settings.ToolBarPreferenceFragment
import org.evbelix.salaat.util.hasOreo
import org.evbelix.salaat.util.loadingAlert
import org.koin.android.ext.android.inject

class AdhkarSettings : ToolBarPreferenceFragment() {

    private val settings by inject<ISettings>()

    private val notificationHandler: NotificationHandler by inject()
    
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.adhkar_settings)

        // The !! means these three preferences must exist in the XML resource, or the screen
        // crashes on creation.
        findPreference<SeekBarDialogPreference>(R.string.pref_adhkar_sabah_time_key)!!
            .summaryProvider =
            SeekBarDialogPreference.SimpleSummaryProvider
        findPreference<SeekBarDialogPreference>(R.string.pref_adhkar_almassae_time_key)!!
            .summaryProvider =
            SeekBarDialogPreference.SimpleSummaryProvider
        findPreference<TimePickerPreference>(R.string.pref_adhkar_annawm_time_key)!!
            .summaryProvider =
            TimePickerPreference.SimpleSummaryProvider

        // The tone preference is optional; without it no picker is wired.
        findPreference<Preference>(R.string.pref_adhkar_notification_tone_key)?.let { tonePicker ->
            tonePicker.setOnPreferenceClickListener {
                // The currently stored tone and the preference title are passed to the picker
                // contract.
                val currentValue = settings.adhkarNotificationTone.value
                pickNotificationTone.launch(
                    PickNotificationToneParams(
                        currentValue,
                        tonePicker.title!!,
                    ),
                )
                // Returning true marks the click as handled.
                true
            }
            tonePicker.summaryProvider = RingtonePickerSummaryProvider(
                Settings.System.DEFAULT_NOTIFICATION_URI.toString(),
            )
        }
    }

    private val pickNotificationTone =
        registerForActivityResult(PickNotificationToneContract()) { data ->
            if (data != null) {
                onNotificationPicked(data)
            }
        }

    @SuppressLint("NotifyDataSetChanged")
    private fun onNotificationPicked(it: Intent) {
        lifecycleScope.launch {
            // The !! assumes loadingAlert always returns a dialog here.
            val alertDialog = loadingAlert(requireContext())!!

            // A null URI skips saving, but the dialog is still dismissed below.
            val notificationToneUri = resolveSelectedUri(
                it,
                context = requireContext(),
                forceReadExternalPermission = true,
            )
            if (notificationToneUri != null) {
                // The old value is read before it is overwritten, because the deletion check needs
                // it.
                val originalTone = Uri.parse(settings.adhkarNotificationTone.value)
                // A previous tone stored as a file: URI, unless it is the new one, is deleted before
                // the new one is saved, so replaced copies don't pile up; content: URIs are left alone.
                if (originalTone.scheme == ContentResolver.SCHEME_FILE && originalTone != notificationToneUri) {
                    originalTone.toFile().delete()
                }

                settings.adhkarNotificationTone.value = notificationToneUri.toString()
                // Forces the list to rebind so the tone summary shows the new value.
                listView.adapter!!.notifyDataSetChanged()
                // Notification channels exist only from API 26, so older devices skip the channel
                // update.
                if (hasOreo()) {
                    notificationHandler.updateAdhkarNotificationChannel()
                }
            }
            // Runs whether or not a tone was resolved, so the loading dialog never stays open
            // after the work ends.
            alertDialog.dismiss()
        }
    }
}
