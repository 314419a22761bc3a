/*
 * Builds the adhan alert settings screen in code and keeps the stored alert type in line with the
 * permissions the device grants. onCreate first lowers the saved alert type when overlay or
 * full-screen-intent permission is missing. onCreatePreferences then adds the volume, playing
 * mode, wallpaper, silent mode and stop-shortcut items, followed by one category per prayer. The
 * playing-mode listener turns down a choice whose permission is missing and sends the user to the
 * system page for it. The value is written afterwards by onActivityResult or by the coroutine that
 * waits for the result.
 */
package org.evbelix.salaat.ui.settings.prayeralerts

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.core.content.edit
import androidx.core.content.getSystemService
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen

import dev.hichamboushaba.suspendactivityresult.ActivityResultManager
import dev.hichamboushaba.suspendactivityresult.startActivityForResult

import kotlinx.coroutines.launch

import org.evbelix.preferences.PreferencesBuilder
import org.evbelix.preferences.preferenceCategory
import org.evbelix.preferences.seekBar
import org.evbelix.salaat.R
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.media.calculateDefaultAdhanVolume
import org.evbelix.salaat.data.settings.AdhanAlertType
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.models.prayertimes.getPreferenceKey
import org.evbelix.salaat.ui.settings.ToolBarPreferenceFragment
import org.evbelix.salaat.ui.settings.bindEnableState
import org.evbelix.salaat.util.AlertButton
import org.evbelix.salaat.util.alert
import org.evbelix.salaat.util.getName
import org.evbelix.salaat.util.hasQ
import org.evbelix.salaat.util.hasU

import org.koin.android.ext.android.inject

class AdhanSettings : ToolBarPreferenceFragment() {
    /**
     * Navigation arguments; only fromNotification is read, in onViewCreated.
     */
    private val args: AdhanSettingsArgs by navArgs()

    private val analyticsReporter: IAnalyticsReporter by inject()

    private val settings: ISettings by inject()

    /**
     * Lazy because requireContext only works once the fragment is attached; the !! throws if the
     * service is unavailable.
     */
    private val notificationManager by lazy { requireContext().getSystemService<NotificationManager>()!! }

    /**
     * Adds one titled category for a prayer, holding an enable switch and a sound picker. Any
     * additionalPrefs are run on the same category builder, so they appear after the sound item.
     */
    private fun PreferencesBuilder<PreferenceScreen>.adhanAlertCategory(
        prayerId: PrayerId,
        additionalPrefs: (PreferencesBuilder<PreferenceCategory>.() -> Unit)? = null,
    ) {
        preferenceCategory(
            title = getName(requireContext(), prayerId, false),
        ) {
            switchPreference {
                // The shared key resource is combined with the prayer, so each prayer stores its
                // own enable flag.
                key = prayerId.getPreferenceKey(requireContext(), R.string.pref_enable_adhan_key)
                setTitle(context.getText(R.string.pref_enable_adhan_title))
                setDefaultValue(resources.getBoolean(R.bool.default_enable_adhan))
            }

            preference {
                key = prayerId.getPreferenceKey(requireContext(), R.string.pref_adhan_sound_key)
                // The second getName argument differs from the category title call (true here,
                // false there), so the two texts can differ.
                title = getString(R.string.pref_adhan_sound_title, getName(requireContext(), prayerId, true))
                setOnPreferenceClickListener {
                    findNavController()
                        .navigate(
                            AdhanSettingsDirections.actionAdhanSettingsToAdhanSelectionFragment(
                                prayerId = prayerId,
                            ),
                        )
                    true
                }
                // Reads the current sound and language each time the summary is drawn, so a sound
                // picked on the selection screen shows when returning.
                summaryProvider = Preference.SummaryProvider<Preference> {
                    settings.adhanSound(prayerId).value.getTitle(
                        settings.language.value,
                    )
                }
                // The enabled state follows the flow from settings.adhanAlert for this prayer,
                // collected in lifecycleScope.
                bindEnableState(
                    settings.adhanAlert(prayerId).observe(),
                    lifecycleScope,
                )
            }
            // Lets a caller add extra items to this category, such as the Jumua switch under
            // Dhuhr.
            additionalPrefs?.invoke(this)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Request code 1 matches the overlay permission request in the playing-mode listener.
        // resultCode is ignored and the permission is checked directly. Setting value in code does
        // not call the change listener, so the value that listener turned down is stored here.
        if (requestCode == 1 && Settings.canDrawOverlays(context)) {
            findPreference<ListPreference>(R.string.pref_adhan_playing_mode_key)!!.value = "ACTIVITY"
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each step can feed the next. For example, on an Android 14 device with neither overlay nor
     * full-screen-intent permission, a stored ACTIVITY becomes ACTIVITY_WHEN_LOCKED and then
     * NOTIFICATION within the same call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // for activity adhan alert type by default on the settings load check permission state for drawing over other apps
        // if not granted set it to activity whe locked
        if (settings.adhanAlertType.value == AdhanAlertType.ACTIVITY &&
            hasQ() && !Settings.canDrawOverlays(context)
        ) {
            settings.adhanAlertType.value = AdhanAlertType.ACTIVITY_WHEN_LOCKED
        }
        // for activity when locked check if the full screen intent can be used
        // if not set to notification
        if (settings.adhanAlertType.value == AdhanAlertType.ACTIVITY_WHEN_LOCKED &&
            hasU() && !notificationManager.canUseFullScreenIntent() && !Settings.canDrawOverlays(context)
        ) {
            settings.adhanAlertType.value = AdhanAlertType.NOTIFICATION
        }
    }

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?,
    ) {
        // The screen is built entirely in code, so rootKey is not used.
        preferenceScreen = preferenceManager.createPreferenceScreen(preferenceManager.context)

        PreferencesBuilder(preferenceManager, preferenceScreen).apply {
            setTitle(getString(R.string.pref_adhan_settings_title))

            seekBar {
                key = context.getString(R.string.pref_volume_key)
                setTitle(context.getText(R.string.pref_adhan_volume_title))
                // The default comes from calculateDefaultAdhanVolume, and the range runs from 0 to
                // the device's alarm stream maximum, so the stored number is in alarm-stream
                // volume steps.
                setDefaultValue(calculateDefaultAdhanVolume(context))
                setMin(0)
                setMax(
                    (requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager)
                        .getStreamMaxVolume(AudioManager.STREAM_ALARM),
                )
                showSeekBarValue = true
            }

            listPreference {
                key = context.getString(R.string.pref_adhan_playing_mode_key)
                setTitle(context.getText(R.string.pref_adhan_playing_mode_title))
                // The default depends on whether hasQ() is true.
                setDefaultValue(
                    if (hasQ()) {
                        "ACTIVITY_WHEN_LOCKED"
                    } else {
                        "ACTIVITY"
                    },
                )
                // Labels are mapped from the enum in declaration order, and the when must cover
                // every constant, so adding a type forces a new label here.
                entries =
                    AdhanAlertType.values()
                        .map {
                            getString(
                                when (it) {
                                    AdhanAlertType.ACTIVITY -> R.string.pref_adhan_playing_mode_activity
                                    AdhanAlertType.NOTIFICATION -> R.string.pref_adhan_playing_mode_notification
                                    AdhanAlertType.ACTIVITY_WHEN_LOCKED -> R.string.pref_adhan_playing_mode_activity_when_locked
                                },
                            )
                        }.toTypedArray()
                // Stored values are the enum names, in the same order as entries, so label i pairs
                // with value i and the settings layer can read the stored string as an
                // AdhanAlertType name.
                entryValues = AdhanAlertType.values().map { it.name }.toTypedArray()
                summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
                // Returning false keeps the old value while a permission is requested; the new
                // value is written later in code.
                onPreferenceChangeListener =
                    Preference.OnPreferenceChangeListener { _, newValue ->
                        // ask for the permission to draw over other apps
                        if (newValue == "ACTIVITY" && hasQ() && !Settings.canDrawOverlays(context)) {
                            lifecycleScope.launch {
                                // The positive button opens the overlay permission page for this
                                // package with request code 1, handled in onActivityResult. The
                                // negative button does nothing, so the previous mode stays.
                                alert(
                                    context,
                                    getString(R.string.pref_request_draw_overlays_permission_title),
                                    getString(R.string.pref_request_draw_overlays_permission_message),
                                    AlertButton(getString(R.string.pref_request_draw_overlays_permission_positive_button)) {
                                        startActivityForResult(
                                            Intent(
                                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                Uri.parse("package:" + requireContext().packageName),
                                            ),
                                            1,
                                        )
                                    },
                                    AlertButton(getString(R.string.pref_request_draw_overlays_permission_negative_button)) {},
                                )
                            }
                            return@OnPreferenceChangeListener false
                        }
                        // if type is activity when locked check if permission granted is given to fire a full screen intent
                        if (
                            newValue == "ACTIVITY_WHEN_LOCKED" &&
                            hasU() &&
                            !notificationManager.canUseFullScreenIntent() &&
                            !Settings.canDrawOverlays(context)
                        ) {
                            lifecycleScope.launch {
                                // Suspends until the user returns from the full-screen-intent
                                // settings page, then checks again. The mode is set only if the
                                // permission was granted; otherwise the old value stays.
                                ActivityResultManager.getInstance().startActivityForResult(
                                    Intent(
                                        Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
                                        Uri.parse("package:" + context.packageName),
                                    ),
                                )
                                if (notificationManager.canUseFullScreenIntent()) {
                                    findPreference<ListPreference>(R.string.pref_adhan_playing_mode_key)!!.value =
                                        "ACTIVITY_WHEN_LOCKED"
                                }
                            }
                            return@OnPreferenceChangeListener false
                        }
                        // Accepts NOTIFICATION, ACTIVITY when overlays are allowed or hasQ() is
                        // false, and ACTIVITY_WHEN_LOCKED when the checks above pass.
                        return@OnPreferenceChangeListener true
                    }
            }

            // This item has no key, so it stores nothing and only navigates.
            preference {
                setTitle(context.getText(R.string.pref_adhan_wallpaper_title))
                setOnPreferenceClickListener {
                    findNavController().navigate(R.id.action_adhanSettings_to_adhanWallpaperSelectionFragment)
                    true
                }
            }

            // No default value is set here, unlike the two stop-shortcut switches.
            switchPreference {
                key = context.getString(R.string.pref_adhan_in_silent_key)
                title = context.getText(R.string.pref_adhan_in_silent_title)
                summary = context.getText(R.string.pref_adhan_in_silent_summary)
            }

            preferenceScreen {
                title = getString(R.string.pref_stop_adhan_shortcuts_title)

                switchPreference {
                    key = context.getString(R.string.pref_volume_long_press_stop_adhan_key)
                    title = context.getText(R.string.pref_volume_long_press_stop_adhan_title)
                    summary = context.getText(R.string.pref_volume_long_press_stop_adhan_summary)
                    // The default comes from the matching settings entry, so the switch and the
                    // settings layer start from the same value.
                    setDefaultValue(settings.volumeLongPressStopAdhan.defaultValue)
                }

                switchPreference {
                    key = context.getString(R.string.pref_flip_to_stop_adhan_key)
                    title = context.getText(R.string.pref_flip_to_stop_adhan_title)
                    summary = context.getText(R.string.pref_flip_to_stop_adhan_summary)
                    setDefaultValue(settings.flipToStopAdhan.defaultValue)
                }
            }

            // Categories appear in the order they are added. Dhuhr also gets a Jumua switch, whose
            // key is built from PrayerId.JUMUA.
            adhanAlertCategory(
                prayerId = PrayerId.FAJR,
            )
            adhanAlertCategory(
                prayerId = PrayerId.DHUHR,
            ) {
                switchPreference {
                    key =
                        PrayerId.JUMUA.getPreferenceKey(requireContext(), R.string.pref_enable_adhan_key)
                    setTitle(context.getText(R.string.pref_jumua_enable_adhan_title))
                    setDefaultValue(resources.getBoolean(R.bool.default_jumua_adhan))
                }
            }
            adhanAlertCategory(
                prayerId = PrayerId.ASR,
            )
            adhanAlertCategory(
                prayerId = PrayerId.MAGHRIB,
            )
            adhanAlertCategory(
                prayerId = PrayerId.ISHAA,
            )
        }
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        // Only the volume item gets VolumeSeekBarPreferenceDialogFragment; every other dialog
        // preference falls back to the library handling.
        if (preference.key == getString(R.string.pref_volume_key)) {
            // Handle SeekBarDialogPreference click
            val seekBarPreferenceDialogFragment =
                VolumeSeekBarPreferenceDialogFragment.newInstance(preference.key)
            // The target fragment lets the dialog find this fragment's preference by the key
            // passed to newInstance.
            seekBarPreferenceDialogFragment.setTargetFragment(this, 0)
            // Uses the same tag as the library's own preference dialogs, so its check for an open
            // dialog also sees this one.
            seekBarPreferenceDialogFragment.show(
                parentFragmentManager,
                "androidx.preference.PreferenceFragment.DIALOG",
            )
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    /**
     * Needed because Preference.performClick, called below, is a restricted library API.
     */
    @SuppressLint("RestrictedApi")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // When the screen is opened from the draw-overlays notification, the click is logged and
        // the flag is cleared so that notification is not shown again.
        if (args.fromNotification) {
            analyticsReporter.reportEvent("adhan_draw_overlays_notification_clicked", null)
            PreferenceManager.getDefaultSharedPreferences(requireContext()).edit {
                putBoolean(SHOW_DRAW_OVERLAYS_NOTIFICATION, false)
            }
            // Posting waits until the view is laid out, so the list preference can be found and
            // its dialog shown.
            view.post {
                findPreference<ListPreference>(R.string.pref_adhan_playing_mode_key)!!.performClick()
            }
        }
    }

    companion object {
        /**
         * Key of a Boolean in the default shared preferences; onViewCreated sets it to false.
         */
        const val SHOW_DRAW_OVERLAYS_NOTIFICATION = "show_draw_overlays_notification"
    }
}
