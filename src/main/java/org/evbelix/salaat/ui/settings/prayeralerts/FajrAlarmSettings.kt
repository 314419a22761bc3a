/*
 * Builds a Fajr alarm settings screen in code: an enable switch, a minute-offset slider, a sound
 * picker and a vibrate switch. The last three pass settings.fajrAlarm.observe() and lifecycleScope
 * to bindEnableState, tying them to the enable switch's stored value. Tapping the sound row opens
 * a chooser with request code 16, and onActivityResult acts only on that code. On a successful
 * pick it resolves the chosen URI, deletes the previous internal sound file if it is being
 * replaced, stores the new URI in settings.fajrAlarmSound and refreshes the list so summaries show
 * the new sound.
 */
package org.evbelix.salaat.ui.settings.prayeralerts

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.net.toFile
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import kotlinx.coroutines.launch
import org.evbelix.preferences.SeekBarDialogPreference
import org.evbelix.preferences.createPreferenceScreen
import org.evbelix.salaat.R
import org.evbelix.salaat.data.media.RingtonePickerSummaryProvider
import org.evbelix.salaat.data.media.isInternal
import org.evbelix.salaat.data.media.resolveSelectedUri
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.ui.settings.ToolBarPreferenceFragment
import org.evbelix.salaat.ui.settings.bindEnableState
import org.koin.android.ext.android.inject

class FajrAlarmSettings : ToolBarPreferenceFragment() {

    /**
     * Koin resolves this lazily on first use; it supplies both the observed fajrAlarm flag and the
     * fajrAlarmSound value read and written below.
     */
    private val settings: ISettings by inject()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceScreen = preferenceManager.createPreferenceScreen(preferenceManager.context) {
            title = getText(R.string.pref_fajr_alarm_title)

            switchPreference {
                key = getString(R.string.pref_fajr_alarm_activation_key)
                title = getText(R.string.pref_enable_fajr_alarm_title)
                defaultValue = resources.getBoolean(R.bool.default_fajr_alarm)
            }

            seekBarDialogPreference {
                // The offset is in minutes relative to Fajr: negative values mean before Fajr and
                // zero or positive mean after, from 90 before to 30 after.
                this.min= -90
                this.max = 30
                key = getString(R.string.pref_fajr_alarm_time_key)
                title = getText(R.string.pref_fajr_alarm_time_title)
                showSeekBarValue = true
                // The sign picks the template and the magnitude feeds the plural. For example, -15
                // gives before_template with a quantity of 15, while 0 gives after_template with a
                // quantity of 0.
                formatCallback = { value ->
                    val fajr = getString(R.string.fajr)
                    if (value >= 0) {
                        getString(
                            R.string.after_template,
                            resources.getQuantityString(R.plurals.minutes, value, value),
                            fajr
                        )
                    } else {
                        getString(
                            R.string.before_template,
                            resources.getQuantityString(R.plurals.minutes, -value, -value),
                            fajr
                        )
                    }
                }
                summaryProvider = SeekBarDialogPreference.SimpleSummaryProvider
                defaultValue = resources.getInteger(R.integer.default_fajr_alarm_time)
                bindEnableState(settings.fajrAlarm.observe(), lifecycleScope)
            }

            preference {
                key = getString(R.string.pref_fajr_alarm_sound_key)
                title = getText(R.string.pref_fajr_alarm_sound_title)

                onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    // This document picker accepts any audio file, and the persistable-grant flag
                    // lets access to the chosen URI be kept beyond this session.
                    val bigChooserIntent =
                        Intent(Intent.ACTION_OPEN_DOCUMENT)
                            .addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                            .setType("audio/*")

                    // The system ringtone picker is limited to alarm sounds, offers a "default"
                    // entry and preselects the sound currently stored in settings.
                    val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
                        .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM)
                        .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                        .putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, title)
                        .putExtra(
                            RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                            Uri.parse(settings.fajrAlarmSound.value)
                        )
                        .putExtra(
                            RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
                            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                        )

                    // The chooser wraps the document picker, and EXTRA_INITIAL_INTENTS adds the
                    // ringtone picker as an extra choice in the same dialog.
                    val pickerIntent = Intent.createChooser(bigChooserIntent, title).putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        arrayOf<Intent>(intent)
                    )
                    // Request code 16 must stay equal to the value checked in onActivityResult, or
                    // picks are silently ignored.
                    startActivityForResult(
                        pickerIntent,
                        16
                    )
                    // Returning true consumes the click, so no further click handling runs for
                    // this preference.
                    true
                }

                // The summary provider receives the system default alarm URI as a string.
                summaryProvider = RingtonePickerSummaryProvider(Settings.System.DEFAULT_ALARM_ALERT_URI.toString())
                bindEnableState(settings.fajrAlarm.observe(), lifecycleScope)
            }

            switchPreference {
                key = getString(R.string.fajr_alarm_vibrate_key)
                title = getText(R.string.fajr_alarm_vibrate_title)
                // Unlike the other switches, the vibrate default is a literal true rather than a
                // resource value.
                defaultValue = true
                bindEnableState(settings.fajrAlarm.observe(), lifecycleScope)
            }
        }
    }

    /**
     * Results for other request codes, or with RESULT_CANCELED, fall through with only the
     * superclass handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 16 is the request code of the alarm sound chooser
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            // The work runs in lifecycleScope, so it is cancelled if the fragment's lifecycle is
            // destroyed before it finishes.
            lifecycleScope.launch {
                // The current URI is captured before it is overwritten so it can be compared with
                // the new pick and its file removed.
                val alarm = Uri.parse(settings.fajrAlarmSound.value)
                with(settings) {
                    // Inside these blocks, this refers to the Context, which is what
                    // resolveSelectedUri and isInternal receive.
                    with(requireContext()) {
                        // If data is null or no URI can be resolved, the stored sound and its file
                        // stay unchanged.
                        data?.let { resolveSelectedUri(it, this, false) }?.let {
                            // The old file is deleted only when it is internal and differs from
                            // the new pick. Re-selecting the same sound therefore keeps its file.
                            if(isInternal(this, alarm) && alarm != it) {
                                alarm.toFile().delete()
                            }
                            settings.fajrAlarmSound.value = it.toString()
                            // notifyDataSetChanged rebinds the rows, so the sound summary reflects
                            // the newly stored URI.
                            listView.adapter!!.notifyDataSetChanged()
                        }
                    }
                }

            }
        }
    }
}
