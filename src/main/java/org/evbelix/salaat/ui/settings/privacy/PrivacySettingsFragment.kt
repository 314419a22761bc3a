/*
 * Builds the privacy settings screen in code, with three switches for crash reporting, analytics
 * and sharing data with partners. Each switch is keyed by a string resource and starts from the
 * matching setting's default value. Each change listener reports the new boolean through the
 * analytics reporter under its own event name, then returns true so the framework keeps the
 * toggle. The partners switch also gets a summary whose privacy-policy phrase carries a link span.
 */
package org.evbelix.salaat.ui.settings.privacy

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import androidx.preference.SwitchPreference
import java.util.Locale
import org.evbelix.preferences.SummaryClickableSwitchPreference
import org.evbelix.salaat.R
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.ui.settings.ToolBarPreferenceFragment
import org.evbelix.salaat.util.CountryDetector
import org.evbelix.salaat.util.NonUnderlinedURLSpan
import org.koin.android.ext.android.inject

class PrivacySettingsFragment : ToolBarPreferenceFragment() {
    private val analyticsReporter: IAnalyticsReporter by inject()
    private val settings: ISettings by inject()
    private val countryDetector: CountryDetector by inject()

    /**
     * Uppercases with Locale.ROOT before the lookup, so "de" matches "DE" whatever the device
     * locale's casing rules are.
     */
    private fun String.isGdprCountry(): Boolean {
        val gdprCountries = listOf("AT","BE","BG","CY","CH","CZ","DE","DK","EE","ES","FI","FR","GB","GR","HR","HU","IE","IS","IT","LI","LT","LU","LV","MT","NL","NO","PL","PT","RO","SE","SI","SK")
        return gdprCountries.contains(uppercase(Locale.ROOT))
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = preferenceManager.context
        val screen = preferenceManager.createPreferenceScreen(context)
        preferenceScreen = screen
        screen.title = screen.context.getString(R.string.pref_category_privacy)

        screen.addPreference(SwitchPreference(context).apply {
            key = context.getString(R.string.pref_crash_reporting_key)
            title = context.getText(R.string.pref_crash_reporting_title)
            summary = context.getText(R.string.pref_crash_reporting_summary)
            // Applies only while nothing is stored under the key yet; after that the stored value
            // wins.
            setDefaultValue(settings.crashReporting.defaultValue)
            // Returning true accepts and persists the change; newValue is cast to Boolean because
            // a switch delivers its checked state.
            setOnPreferenceChangeListener { _, newValue -> 
                analyticsReporter.reportEvent("crash_reporting_changed", mapOf("enabled" to (newValue as Boolean)))
                true 
            }
        })

        screen.addPreference(SwitchPreference(context).apply {
            key = context.getString(R.string.pref_analytics_key)
            title = context.getText(R.string.pref_analytics_title)
            summary = context.getText(R.string.pref_analytics_summary)
            setDefaultValue(settings.analyticsReporting.defaultValue)
            setOnPreferenceChangeListener { _, newValue ->
                analyticsReporter.reportEvent("analytics_reporting_changed", mapOf("enabled" to (newValue as Boolean)))
                true
            }
        })

        screen.addPreference(SummaryClickableSwitchPreference(context).apply {
            key = context.getString(R.string.pref_share_data_with_partners_key)
            title = context.getText(R.string.pref_share_data_with_partners_title)
            setDefaultValue(settings.thirdPartyPartnersReporting.defaultValue)
            
            val privacyPolicyKeyword = getString(R.string.privacy_policy)
            // The keyword goes in as the format argument, so the formatted summary contains it
            // whenever the template has a placeholder.
            val summaryText = getString(R.string.pref_share_data_with_partners_summary, privacyPolicyKeyword)
            val summarySpannable = SpannableStringBuilder().apply {
                append(summaryText)
                // The span covers exactly the keyword: if it starts at index 10 and is 14
                // characters long, the span runs from 10 to 24.
                setSpan(NonUnderlinedURLSpan(), summaryText.indexOf(privacyPolicyKeyword), summaryText.indexOf(privacyPolicyKeyword) + privacyPolicyKeyword.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            // Copies the builder into an immutable spanned string for the summary.
            summary = SpannedString(summarySpannable)
            
            setOnPreferenceChangeListener { _, newValue ->
                analyticsReporter.reportEvent("third_party_reporting_changed", mapOf("enabled" to (newValue as Boolean)))
                true
            }
        })
    }
}
