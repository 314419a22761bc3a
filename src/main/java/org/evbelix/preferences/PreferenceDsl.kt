package org.evbelix.preferences

import androidx.preference.ListPreference

/**
 * The summary shows the selected entry.
 */
fun ListPreference.defaultSummaryProvider() {
    summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
}
