/*
 * Builds a preference summary from the sound stored under the preference's key. The default value
 * shows the default label; any other value is parsed as a Uri and shown by its file name. If no
 * file name resolves, the key is reset to the default.
 */
package org.evbelix.salaat.data.media

import android.net.Uri
import androidx.preference.Preference
import org.evbelix.salaat.R
import org.evbelix.salaat.util.fileName

class RingtonePickerSummaryProvider(val defaultValue: String) :
    Preference.SummaryProvider<Preference> {

    override fun provideSummary(preference: Preference): CharSequence? {
        val sharedPreferences = preference.preferenceManager?.sharedPreferences

        val storedRingtone = sharedPreferences?.getString(preference.key, defaultValue)
        val appContext = preference.context

        if (storedRingtone == defaultValue) {
            return appContext.getString(R.string.pref_sound_picker_default_value)
        }

        val uri = Uri.parse(storedRingtone)
        return fileName(appContext, uri)
            ?: run {
                // The stored sound is no longer reachable, fall back to the default one
                preference.preferenceManager?.sharedPreferences?.edit()
                    ?.putString(preference.key, defaultValue)
                    ?.apply()
                // apply() writes asynchronously, so the default label is returned without waiting
                // for the reset to be stored.
                appContext.getString(R.string.pref_sound_picker_default_value)
            }
    }
}
