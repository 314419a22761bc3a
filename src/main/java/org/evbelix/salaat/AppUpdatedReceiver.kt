/*
 * When the app's own package is replaced, this writes true to the share-data-with-partners key in
 * the default shared preferences file. It does so only when the key is absent, so a value the user
 * already chose is never overwritten.
 */
package org.evbelix.salaat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager

import org.evbelix.salaat.log.ILogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppUpdatedReceiver : BroadcastReceiver(), KoinComponent {

    private val logger: ILogger by inject()

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == Intent.ACTION_MY_PACKAGE_REPLACED) {
            val preferences = context.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(context),
                Context.MODE_PRIVATE
            )

            val key = context.getString(R.string.pref_share_data_with_partners_key)
            // contains() is used instead of reading with a default, so a stored false is left
            // intact.
            if (!preferences.contains(key)) {
                logger.d("Set $key to true")
                preferences.edit().putBoolean(key, true).apply()
            }

        }
    }
}
