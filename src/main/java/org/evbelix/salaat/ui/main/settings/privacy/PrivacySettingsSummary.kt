/*
 * Maps a privacy setting's class id to a fixed summary text: 0 gives the crash-report summary, and
 * any other id gives the analytics summary.
 */
package org.evbelix.salaat.ui.main.settings.privacy

import org.evbelix.salaat.i18n.Strings.PrivacySettingsStrings

class PrivacySettingsSummary(private val strings: PrivacySettingsStrings, private val classId: Int) : (Boolean) -> String {
    override fun invoke(enabled: Boolean): String {
        return if (classId == 0) {
            strings.crashReportsSummary
        } else {
            strings.analyticsSummary
        }
    }
}
