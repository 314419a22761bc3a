/*
 * Lets the user pick ringtones, adhan audio and images through Android system pickers, suspending
 * on each activity result via ActivityResultManager. Ringtone picks go through resolveRingtoneUri:
 * a URI handed back by the system ringtone picker is used as is, while a document URI is copied
 * into app storage under a "[key]-" file name prefix, asking for READ_EXTERNAL_STORAGE and
 * retrying once if the copy is refused. Audio and image picks share pickFile, which keeps a
 * persistable read grant on content URIs or falls back to copying. getFileName turns a stored URI
 * back into a display name by stripping that prefix.
 */
package org.evbelix.salaat.ui.media

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.net.toFile
import dev.hichamboushaba.suspendactivityresult.ActivityResultManager
import io.ktor.util.logging.fileName
import io.ktor.util.logging.outerClassSimpleNameInternalOnlyDoNotUseKThxBye
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.evbelix.salaat.IPermissionController
import org.evbelix.salaat.PermissionStatus
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.media.Adhan
import org.evbelix.salaat.data.media.AdhanType
import org.evbelix.salaat.data.media.FileType
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger

/**
 * Holds only injected collaborators as vals and no mutable state, so each pick method works
 * independently of earlier calls.
 */
class AndroidMediaFilePicker(val context: Context, val activityResultManager: ActivityResultManager,
                             val permissionController: IPermissionController,
                             val translationProvider: TranslationProvider,
                             val analyticsReporter: IAnalyticsReporter) : IMediaFilePicker {

    override suspend fun pickRingtoneFromDevice(
        type: IMediaFilePicker.RingtoneType,
        key: String,
        previousFilePath: String?,
        unNamedRingtone: Boolean
    ): String? {

        val contract = PickNotificationToneContract()
        val title = translationProvider.strings.settings.ringtonePickerStrings.title

        val previousFilePathNonNull = previousFilePath ?: ""

        // The contract yields the returned Intent, not a Uri; it is passed whole to
        // resolveRingtoneUri, and a null result falls through to return null.
        val uri = activityResultManager.requestResult(contract,
            PickNotificationToneParams(when(type){
                IMediaFilePicker.RingtoneType.ALARM -> RingtoneManager.TYPE_ALARM
                IMediaFilePicker.RingtoneType.MESSAGE -> RingtoneManager.TYPE_NOTIFICATION
                IMediaFilePicker.RingtoneType.CALL -> RingtoneManager.TYPE_RINGTONE
            }, title, previousFilePathNonNull))

        if (uri != null) {
            val logger = Logger.logger
            val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
            if (logger.isLoggable(LogPriority.DEBUG)) {
                logger.log(tag, LogPriority.DEBUG, "Picked File with Uri $uri")
            }
            // Passes this picker so the helper can reach the analytics, translation and permission
            // collaborators.
            val ringtonuri = resolveRingtoneUri(uri, this@AndroidMediaFilePicker,key, context)
            if (ringtonuri != null) {
                val ringToneUri = ringtonuri.toString()
                if (ringToneUri != null) {
                    analyticsReporter.reportEvent("ringtone_picked", mapOf(
                        "key" to (key)))
                    if (previousFilePath != null) {
                        val previousUri = Uri.parse(previousFilePath)
                        if (previousUri != null){
                           if (previousUri.scheme == "file"){
                               val file = previousUri.toFile()
                               // The check is a substring match on the parent path, so files in
                               // subfolders of the files directories also count; e.g. a parent of
                               // <filesDir>/tones contains <filesDir>. The external directory is
                               // only checked when getExternalFilesDir returns non-null.
                               val isFileInAppSpace = ((file.parent?.contains(context.filesDir.path)
                                   ?: false) ||
                                       (context.getExternalFilesDir(null) != null &&
                                       (file.parent?.contains(context.getExternalFilesDir(null)!!.path)
                                           ?: false)))
                               if (isFileInAppSpace) {
                                   // Deletion happens only after the new tone resolved, so a
                                   // cancelled or failed pick never loses the old file.
                                   Uri.parse(previousFilePath).toFile().delete()
                               }
                           }
                            }
                    }
                }

                return ringToneUri
            }
        }
        return null
    }

    private suspend fun resolveRingtoneUri(intent: Intent,
                                           picker: AndroidMediaFilePicker,
                                           key: String,
                                           context: Context,
    ): Uri? = if (intent.data == null) {
        // With no data URI the result comes from the system ringtone picker, whose choice sits in
        // the PICKED_URI extra; that URI is returned without copying.
        if (intent.hasExtra("android.intent.extra.ringtone.PICKED_URI")) {
            IntentCompat.getParcelableExtra(intent, "android.intent.extra.ringtone.PICKED_URI", Uri::class.java)
        } else {
            // Neither a data URI nor the extra: the event is reported and a translated toast
            // shown, and null is returned.
            picker.analyticsReporter.reportEvent("null_uri_detected")
            android.widget.Toast.makeText(
                context,
                picker.translationProvider.strings.settings.ringtonePickerStrings.androidFailureToast,
                android.widget.Toast.LENGTH_SHORT
            ).show()
            null
        }
    } else {
        // Copied files get a "[key]-" prefix, which getFileName strips again
        val fileNamePrefix = "\\[.*]-".replace("\\", "").replace(".*", key)
        val data = intent.data!!
        try {
            // The copy runs on Dispatchers.IO so the file work stays off the caller's thread.
            withContext(Dispatchers.IO) {
                copyUriToInternalStorage(
                    context,
                    data,
                    fileNamePrefix
                )
            }
        } catch (e: SecurityException) {
            // If the permission is already held, granting can't help, so the error is reported and
            // null returned; otherwise the permission is requested and the copy retried exactly
            // once, with a refusal giving null.
            if (picker.permissionController.permissionStatus(
                    permission = Manifest.permission.READ_EXTERNAL_STORAGE
                ).isGranted
            ) {
                picker.analyticsReporter.reportError(e)
                null
            } else {
                // We need read external storage permission
                picker.analyticsReporter.reportEvent(
                    "read_external_permission_needed"
                )
                val grantedStatus = if ((picker.permissionController)
                        .permissionStatus(
                            permission = Manifest.permission.READ_EXTERNAL_STORAGE
                        ).isGranted
                ) PermissionStatus.GRANTED
                else (picker.permissionController).requestPermission(
                    permission = Manifest.permission.READ_EXTERNAL_STORAGE
                )
                if (grantedStatus.isGranted) {
                    withContext(Dispatchers.IO) {
                        copyUriToInternalStorage(
                            context,
                            data,
                            fileNamePrefix
                        )
                    }
                } else null
            }
        }
    }

    /**
     * The three system default URIs map to the translated default tone label. Any other URI gives
     * its display name with the prefix removed; the regex is greedy, so "[fajr]-azan.mp3" becomes
     * "azan.mp3", and everything from the first "[" to the last "]-" is dropped.
     */
    override fun getFileName(uri: String): String {
        return if ((uri != Settings.System.DEFAULT_NOTIFICATION_URI.toString()
                    && uri != Settings.System.DEFAULT_ALARM_ALERT_URI.toString()
                    && uri != Settings.System.DEFAULT_RINGTONE_URI.toString())) {
            context.fileName(Uri.parse(uri))
                .replace("\\[.*]-".toRegex(), "")
        } else {

            translationProvider.strings.settings.ringtonePickerStrings.defaultTone
        }
    }

    /**
     * Builds a Media, Regular Adhan from the picked URI, using the display name for all three name
     * fields; null when pickFile returns null.
     */
    override suspend fun pickAdhanFromDevice(): Adhan? {
        val uri = pickFile(mimeType = "audio/*")
        if (uri != null) {
            val fileUri = uri.toString()
            val fileName = context.fileName(uri)
            return Adhan(
                FileType.Media,
                fileUri,
                fileName,
                fileName,
                fileName,
                AdhanType.Regular
            )
        } else {
            return null
        }
    }

    /**
     * Returns the image URI as a string, or null when the pick is cancelled or a needed permission
     * is refused.
     */
    override suspend fun pickImageFromDevice(): String? {
        val uri = pickFile(mimeType = "image/*")
        return uri?.toString()
    }


    /**
     * Opens the document picker filtered to one MIME type and returns a URI the app can read
     * later: the picked URI itself, or a copy in app storage when a persistable grant is refused.
     * Returns null on cancel, a refused permission or a failed copy.
     */
    suspend fun pickFile(mimeType: String): Uri? {
        val medium = activityResultManager.requestResult(
            ActivityResultContracts.OpenDocument(),
            arrayOf(mimeType)
        )

        if (medium != null) {
            val logger = Logger.logger
            val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
            if (logger.isLoggable(LogPriority.DEBUG)) {
                logger.log(tag, LogPriority.DEBUG, "Picked File with Uri $medium")
            }

                // Starts as the picked URI and is replaced only by a copy made in the
                // SecurityException branch.
                var fileUriToReturn: Uri = medium
                if (medium.scheme == ContentResolver.SCHEME_FILE) {
                    if ((permissionController).permissionStatus(
                            permission = Manifest.permission.READ_EXTERNAL_STORAGE
                        ).isGranted
                    ) {

                    } else {
                        val grantedStatus = (permissionController )
                            .requestPermission(
                                permission = Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                        if (!grantedStatus.isGranted) {
                            return null
                        }
                    }
                } else {

                    try {
                        // A persistable read grant keeps the content URI readable across restarts,
                        // so it can be stored directly without copying.
                        context.contentResolver.takePersistableUriPermission(medium,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    } catch (e: SecurityException) {
                        // We need read external storage permission
                        val grantedStatus = if ((permissionController)
                                .permissionStatus(
                                    permission = Manifest.permission.READ_EXTERNAL_STORAGE
                                ).isGranted
                        ) PermissionStatus.GRANTED
                        else (permissionController)
                            .requestPermission(
                                permission = Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                        if (grantedStatus.isGranted) {

                            // Every copy made here gets the "[adhan]-" prefix, images included,
                            // which getFileName strips the same way.
                            val fileNamePrefix = "\\[.*]-".replace("\\", "").replace(".*", "adhan")
                            // A null from the copy makes pickFile return null instead of the
                            // uncopied URI.
                            fileUriToReturn = withContext(Dispatchers.IO) {
                                copyUriToInternalStorage(
                                    context, medium,
                                    fileNamePrefix
                                )
                            } ?: return null
                        } else {
                            // Read file permission is not granted
                            return null
                        }
                    }

                }


                    // The second log line appears only when a copy replaced the picked URI.
                    if (fileUriToReturn != medium) {
                        val logger = Logger.logger
                        val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
                        if (logger.isLoggable(LogPriority.DEBUG)) {
                            logger.log(tag, LogPriority.DEBUG, "The actual File's URI to save is $fileUriToReturn")
                        }
                    }

                    return fileUriToReturn

            }


        return null
    }
}
