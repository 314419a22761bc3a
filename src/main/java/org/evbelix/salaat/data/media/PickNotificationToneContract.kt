/*
 * Activity-result contract for choosing a notification sound. The launched intent is a chooser
 * over audio content providers, with the system ringtone picker added as an extra entry. The
 * result intent comes back unchanged only on success, and the caller reads the chosen uri from it.
 */
package org.evbelix.salaat.data.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

class PickNotificationToneContract : ActivityResultContract<PickNotificationToneParams, Intent?>() {

    // Audio file chooser that also offers the system ringtone picker
    override fun createIntent(context: Context, input: PickNotificationToneParams): Intent {
        val mimeTypeIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            // Asks for a persistable grant so the chosen uri can be kept and opened later.
            addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            type = "audio/*"
        }
        val ringtonePickerIntent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, input.ringtoneType)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, input.title)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(input.currentSound))
            .putExtra(
                RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
                RingtoneManager.getDefaultUri(input.ringtoneType)
            )
        return Intent.createChooser(mimeTypeIntent, input.title).apply {
            putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(ringtonePickerIntent))
        }
    }

    /**
     * A cancelled pick or any other result code gives null, even if an intent came back.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) =
        intent?.takeIf { resultCode == Activity.RESULT_OK }
}
