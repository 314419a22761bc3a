/*
 * Builds the sunrise notification settings screen in code: an on/off switch and a sound preference
 * that depends on it. Tapping the sound preference launches the tone picker through the registered
 * result contract. A picked result reaches onNotificationPicked, which resolves the URI in a
 * coroutine behind a loading dialog. It then saves the URI, deletes the previous copied file,
 * refreshes the list and rebuilds the notification channel on Oreo and later.
 */
package org.evbelix.salaat.ui.settings.prayeralerts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.net.toFile
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import kotlinx.coroutines.launch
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

/**
 * User settings for the sunrise notification
 */
class SunriseNotificationSettings : ToolBarPreferenceFragment() {

    private val settings: ISettings by inject()
    private val notificationHandler: NotificationHandler by inject()
    /**
     * AndroidX requires result launchers to be registered while the fragment is being constructed,
     * so this is a property initializer; a null result, as on cancel, is ignored.
     */
    private val pickNotificationTone = registerForActivityResult(PickNotificationToneContract()) {
        it?.let { intent -> onNotificationPicked(intent) }
    }

    private fun onNotificationPicked(intent: Intent) {
        lifecycleScope.launch {
            val dialog = loadingAlert(requireContext())
            // When resolution yields null, the stored tone and channel stay unchanged and only the
            // dialog is dismissed.
            val uri = resolveSelectedUri(intent, requireContext(), true)
            uri?.let {
                //delete the old file
                val oldUri = Uri.parse(settings.sunriseNotificationTone.value)
                // Only a previous tone stored as a local file is deleted, and only when it differs
                // from the new URI, so picking the same copied file again does not delete it.
                if (oldUri.scheme == "file" && oldUri != uri) {
                    oldUri.toFile().delete()
                }
                settings.sunriseNotificationTone.value = uri.toString()

                //update the ringtone summary
                listView.adapter!!.notifyDataSetChanged()

                //update the notification channel with the new sound
                if (hasOreo()) notificationHandler.updateSunriseNotificationChannel()

            }
            // Runs whether or not a tone was picked; the null check covers a dialog that was never
            // shown.
            dialog?.dismiss()
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context: Context = preferenceManager.context
        preferenceScreen = preferenceManager.createPreferenceScreen(context)
        preferenceScreen.title = preferenceScreen.context.getText(R.string.pref_sunrise_notification_title)

        val sunriseNotificationPref = SwitchPreferenceCompat(context).apply {
            key = getString(R.string.pref_sunrise_notification_key)
            title = getText(R.string.pref_enable_sunrise_notification_title)
        }
        // The switch's default comes from the setting itself, so the unchecked-by-user state
        // matches the setting's own default.
        sunriseNotificationPref.setDefaultValue(settings.sunriseNotificationEnabled.defaultValue)
        preferenceScreen.addPreference(sunriseNotificationPref)

        val playSoundPref = Preference(context).apply {
            key = getString(R.string.pref_sunrise_notification_sound_key)
            title = getText(R.string.pref_sunrise_notification_sound_title)
            // The summary provider receives the system default notification URI as a string.
            summaryProvider = RingtonePickerSummaryProvider(Settings.System.DEFAULT_NOTIFICATION_URI.toString())
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                pickNotificationTone.launch(
                    PickNotificationToneParams(
                        currentSound = settings.sunriseNotificationTone.value,
                        title = title!!
                    )
                )
                // Returning true marks the click as handled.
                true
            }
        }
        // The dependency is set only after both preferences are added, because the switch must be
        // findable in the hierarchy when the dependency registers.
        preferenceScreen.addPreference(playSoundPref)

        //disable sound alert preference when notifications is not enabled

        playSoundPref.dependency = getString(R.string.pref_sunrise_notification_key)
    }


}
