/*
 * Lets the user choose an audio document through the system picker, keeps lasting read access to
 * it, and wraps it as a media Adhan entry. File URIs need the external storage read permission.
 * Content URIs first try to persist a read grant; when that is refused, the file is copied into
 * the app's sound directory once the permission check passes. A refused permission, a failed copy
 * or no pick at all ends with null.
 */
package org.evbelix.salaat.ui.settings.prayeralerts.adhanselection

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import dev.hichamboushaba.suspendactivityresult.ActivityResultManager
import org.evbelix.salaat.IPermissionController
import org.evbelix.salaat.PermissionStatus
import org.evbelix.salaat.data.media.Adhan
import org.evbelix.salaat.data.media.AdhanType
import org.evbelix.salaat.data.media.FileType
import org.evbelix.salaat.data.media.copyToInternalSoundDirectory
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.util.fileName

/**
 * A helper class that lets the user pick an Adhan file from the device, dealing with the
 * needed permissions.
 */
class AdhanFilePicker(
    private val context: Context,
    private val activityResultManager: ActivityResultManager,
    private val permissionController: IPermissionController,
    private val logger : ILogger
) {
    @SuppressLint("InlinedApi")
    suspend fun pickAdhanFromDevice(): Adhan? {
        // Suspends until the document picker returns, showing only audio types; a null result, as
        // when no document is picked, ends the call with null.
        val pickedMedia = activityResultManager.requestResult(
            ActivityResultContracts.OpenDocument(),
            arrayOf("audio/*")
        ) ?: return null

        logger.d("Picked Adhan with Uri $pickedMedia")

        // The URI kept in the Adhan depends on the scheme: file URIs and content URIs with a
        // persistable grant are kept as picked, and any other content URI is replaced by the URI
        // of a copy.
        val uriToSave: Uri = when (pickedMedia.scheme) {
            ContentResolver.SCHEME_FILE -> {
                // The && short-circuits, so the permission is requested only when it is not
                // already held; any status other than GRANTED aborts.
                if (!permissionController.hasReadExternalStoragePermission() &&
                    permissionController.requestReadExternalStoragePermission()
                    != PermissionStatus.GRANTED) {
                    return null
                }
                // This is a file chosen from external storage. We can save the URI directly once access is granted.
                pickedMedia
            }
            else -> {
                // takePersistableUriPermission keeps the read grant after the app restarts, and it
                // throws SecurityException when the provider offers no persistable grant for this
                // URI.
                try {
                    // A content Uri. The permissions can be persisted.
                    context.contentResolver.takePersistableUriPermission(pickedMedia,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    pickedMedia
                }
                catch (e: SecurityException) {
                    // Same permission gate as the file branch, run before the content is read for
                    // copying.
                    if (!permissionController.hasReadExternalStoragePermission() &&
                        permissionController.requestReadExternalStoragePermission()
                        != PermissionStatus.GRANTED) {
                        return null
                    }
                    // The copy's URI replaces the picked one; a failed copy returns null and ends
                    // the pick.
                    pickedMedia.copyToInternalSoundDirectory(context) ?: return null
                }
            }
        }

        // The two URIs differ only when the copy path was taken, so this logs just that case.
        if (pickedMedia != uriToSave) {
            logger.d("The actual Adhan's URI to save is $uriToSave")
        }
        // When no file name can be read, the titles are left empty.
        val adhanName = fileName(context, uriToSave) ?: ""
        // One file name fills all three language titles, and the location is stored as the URI
        // string.
        return Adhan(
            fileType = FileType.Media,
            location = uriToSave.toString(),
            arTitle = adhanName,
            frTitle = adhanName,
            enTitle = adhanName,
            type = AdhanType.Regular
        )
    }

}
