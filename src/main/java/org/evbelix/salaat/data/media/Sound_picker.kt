package org.evbelix.salaat.data.media

import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.widget.Toast
import org.evbelix.salaat.IPermissionController
import org.evbelix.salaat.PermissionStatus
import org.evbelix.salaat.R
import org.evbelix.salaat.data.IAnalyticsReporter
import org.koin.core.context.GlobalContext

/**
 * Returns the Uri to store for the picked sound, or null when the pick is empty or read permission
 * is refused.
 */
suspend fun resolveSelectedUri(
    data: Intent,
    context: Context,
    forceReadExternalPermission: Boolean
): Uri? {

    val analytics: IAnalyticsReporter = GlobalContext.get().get()
    // Some pickers return the choice only in the ringtone extra rather than as the intent data.
    if (data.data == null) {
        return if (data.hasExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)) {
            data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
        } else {
            analytics.reportEvent("null_uri_detected", null)
            Toast.makeText(
                context,
                context.getString(R.string.sound_picker_issue),
                Toast.LENGTH_SHORT
            ).show()
            null
        }

    } else {
        // When forced, the sound is copied even if a persistable permission is obtained.
        var requiresCopying = forceReadExternalPermission

        val permissionsRequestManager: IPermissionController = GlobalContext.get().get()


        val selectedUri = data.data!!

        // Take persistable URI permission if the URI is not file://
        if (selectedUri.scheme != "file") {
            // Persisting the grant keeps the Uri readable after a restart; a SecurityException
            // means the provider did not offer a persistable grant.
            try {

                context.contentResolver.takePersistableUriPermission(
                    selectedUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )

            } catch (securityException: SecurityException) {
                // do we have READ_EXTERNAL_STORAGE permission?
                if (permissionsRequestManager.hasReadExternalStoragePermission()) {
                    // We already have permission yet we didn't have URI permission.
                    // Lets make a copy of the sound file and use it.
                    requiresCopying = true

                } else {
                    analytics.reportEvent("read_external_permission_needed", null)
                    // ask for READ_EXTERNAL_STORAGE permission
                    val permissionStatus =
                        permissionsRequestManager.requestReadExternalStoragePermission()
                    if (permissionStatus == PermissionStatus.GRANTED) {
                        // We got the permission now. Lets make a copy of the sound file and
                        // use it.
                        requiresCopying = true
                    } else {
                        return null
                    }
                }
            }
        } else if (!permissionsRequestManager.hasReadExternalStoragePermission()) {
            analytics.reportEvent("read_external_permission_needed", null)
            // ask for READ_EXTERNAL_STORAGE permission
            if (permissionsRequestManager.requestReadExternalStoragePermission() != PermissionStatus.GRANTED) {
                return null
            }
        }
        // A copy lives in app storage, so it stays readable without any Uri grant.
        return if (requiresCopying) {
            selectedUri.copyToInternalSoundDirectory(context)
        } else {
            selectedUri
        }
    }
}
