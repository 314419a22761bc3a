/*
 * Builds the prayer alerts hub screen in code, with four rows: Adhan settings, pre-Adhan
 * reminders, sunrise notification and Fajr alarm. Each row stores no value and only navigates with
 * findNavController to its sub-screen, returning true to consume the click. Every action id must
 * be defined from this destination in the navigation graph, or navigate throws at tap time.
 */
package org.evbelix.salaat.ui.settings.prayeralerts

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import org.evbelix.preferences.createPreferenceScreen
import org.evbelix.salaat.R
import org.evbelix.salaat.ui.settings.ToolBarPreferenceFragment

class PrayerAlertsSettings : ToolBarPreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceScreen = preferenceManager.createPreferenceScreen(preferenceManager.context) {

            title = getText(R.string.pref_prayer_alerts_settings_title)

            preference {
                key = getString(R.string.pref_adhan_settings_key)
                title = getText(R.string.pref_adhan_settings_title)
                onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    // No arguments are passed, so AdhanSettingsArgs.fromBundle on the Adhan
                    // settings screen finds no fromNotification key and uses false.
                    findNavController().navigate(R.id.action_prayerNotificationsSettings_to_adhanSettings)
                    true
                }
            }

            preference {
                key = getString(R.string.pref_pre_adhan_reminders_key)
                title = getText(R.string.pref_pre_adhan_reminders_title)
                onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    findNavController().navigate(R.id.action_prayerNotificationsSettings_to_preAdhanRemindersSettings)
                    true
                }
            }

            // This row sets no key. It holds no value and is used only for its click.
            preference {
                title = getText(R.string.pref_sunrise_notification_title)
                onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    findNavController().navigate(R.id.action_prayerNotificationsSettings_to_sunriseNotificationSettings)
                    true
                }
            }

            preference {
                key = getString(R.string.pref_fajr_alarm_screen_key)
                title = getString(R.string.pref_fajr_alarm_title)
                onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    // This opens the Fajr alarm screen built by FajrAlarmSettings. Its title
                    // reuses that screen's title string.
                    findNavController().navigate(R.id.action_prayerNotificationsSettings_to_fajrAlarmSettings)
                    true
                }
            }
        }
    }
}
