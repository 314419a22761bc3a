/*
 * Runs the location settings screen: the current location's name, a time zone summary, and an
 * auto-refresh checkbox gated on background location permission. fillTimeZone resolves today's
 * zone and pushes a formatted offset into the time zone preference. It runs once when the
 * preferences are created, then again whenever the current location or either DST setting emits.
 * onCreatePreferences must run before onViewCreated, because it assigns both lateinit preferences.
 */
package org.evbelix.salaat.ui.settings.location

import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference

import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import org.evbelix.preferences.TimeZoneInfo
import org.evbelix.preferences.TimeZoneInfoPreference
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.IPermissionController
import org.evbelix.salaat.PermissionStatus
import org.evbelix.salaat.R
import org.evbelix.salaat.data.prayertimes.ITimeZoneResolver
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.models.location.bestName
import org.evbelix.salaat.ui.settings.ToolBarPreferenceFragment

import org.koin.android.ext.android.inject

class LocationSettings : ToolBarPreferenceFragment() {

    private val timeZoneProvider by inject<ITimeZoneResolver>()
    private val clockProvider by inject<IClockProvider>()
    lateinit var locationPreference: Preference
    private lateinit var timeZoneInfoPreference: TimeZoneInfoPreference
    val permissionController by inject<IPermissionController>()
    private val state by inject<ApplicationState>()
    private val settings by inject<ISettings>()


    fun fillTimeZone() {

        val timeZone = timeZoneProvider.getTimeZone(clockProvider.today())
        val id = timeZone.name
        // Converts the offset to whole minutes, truncating: 5.5 gives 330, shown as +05:30, and
        // -3.5 gives -210, shown as -03:30.
        val offset = (timeZone.offset * 60).toInt()
        val sign = if (offset < 0) "-" else "+"
        val language = Locale.getDefault().language
        // For any language code containing "ar", the sign goes after the digits, so -210 becomes
        // 03:30-.
        val prayTimeGmtOffset = if (language.contains("ar")) {
            String.format("%02d:%02d", abs(offset) / 60, abs(offset) % 60) + sign
        } else {
            sign + String.format("%02d:%02d", abs(offset) / 60, abs(offset) % 60)
        }
        val isDstEnabled = timeZone.isDst

        timeZoneInfoPreference.timeZone = TimeZoneInfo(id, prayTimeGmtOffset, isDstEnabled)
        timeZoneInfoPreference.notifyChanged()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.location_settings)

        // The !! and casts throw if the XML lacks these keys or declares them as other preference
        // types.
        timeZoneInfoPreference =
            findPreference<androidx.preference.Preference>(getString(R.string.pref_timezone_info_key))!! as TimeZoneInfoPreference
        locationPreference = findPreference(getString(R.string.pref_city_key))!!

        val autoRefreshLocationPref =
            findPreference<androidx.preference.Preference>(getString(R.string.pref_auto_refresh_location_key))!! as CheckBoxPreference
        // The listener is installed only when background permission is missing at creation.
        // Otherwise the checkbox acts as a plain stored preference.
        if (!permissionController.hasBackgroundLocationPermission()) {
            autoRefreshLocationPref.isChecked = false
            autoRefreshLocationPref.onPreferenceChangeListener =
                androidx.preference.Preference.OnPreferenceChangeListener { preference, newValue ->

                    if (!permissionController.hasBackgroundLocationPermission()) {
                        // The listener returns false at once, rejecting the change. This coroutine
                        // requests the permission and ticks the box in code only for a check whose
                        // request is granted.
                        lifecycleScope.launch {
                            if ((newValue as Boolean)) {
                                if (permissionController.requestBackgroundLocationPermission() == PermissionStatus.GRANTED) {
                                    autoRefreshLocationPref.isChecked = true
                                }

                            }
                        }
                    } else {
                        // If permission was granted in the meantime, the change is accepted as
                        // usual.
                        return@OnPreferenceChangeListener true
                    }
                    // The box is only checked once the permission has been granted
                    false
                }
        }
        fillTimeZone()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so both collections stop when the view is destroyed.
        // launchIn(this) starts each flow as a child, so they run side by side.
        viewLifecycleOwner.lifecycleScope.launch {
            state.currentLocationFlow.onEach {
                locationPreference.summary = it.bestName
                fillTimeZone()
            }.launchIn(this)

            merge(
                settings.autoDST.observe(),
                settings.forceDst.observe()
            ).onEach {
                fillTimeZone()
            }.launchIn(this)
        }
    }
}
