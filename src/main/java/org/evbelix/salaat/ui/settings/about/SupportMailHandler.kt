/*
 * Gathers the app's rotated log files and a freshly written device summary, and offers them as
 * attachments to a support email through the system share chooser. sendSupportMail flushes the
 * logger, collects the existing log files, appends the device file built on the IO dispatcher,
 * turns each file into a content URI from the app's FileProvider and sends them all in one
 * ACTION_SEND_MULTIPLE intent.
 */
package org.evbelix.salaat.ui.settings.about

import android.content.Intent
import android.os.Build
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.R
import org.evbelix.salaat.log.FileLoggerTree
import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPoint
import java.io.File

class SupportMailHandler(
    private val appState: ApplicationState,
    private val fileLogger: FileLoggerTree,
    private val troubleshootingPoints: List<TroubleshootingPoint<*>>,
) {

    suspend fun sendSupportMail(activity: FragmentActivity) {
        // Flushing first writes buffered log lines to disk before the files are attached; when
        // fileHandler is null nothing is flushed.
        fileLogger.fileHandler?.flush()
        val attachments = getLogFiles().toMutableList()
        attachments += getDeviceInfoFile()

        val sendIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        sendIntent.type = "plain/text"
        sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@prayer-app.example"))
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.support_email_subject))
        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.support_email_body))

        // Without this grant the receiving mail app could not open the content URIs attached
        // below.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // The authority is the package name plus ".fileprovider"; getUriForFile throws
        // IllegalArgumentException for a file outside the provider's configured paths.
        val arrayList = ArrayList(
            attachments.map { file ->
                FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
            },
        )
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList)

        activity.startActivity(sendIntent)
    }

    /**
     * For each index from 0 until nbFiles, "%g" in the path is replaced by the index ("app%g.log"
     * with index 1 gives "app1.log"), or else ".index" is appended ("app.log" gives "app.log.1").
     * Files that don't exist are dropped, and nbFiles of 0 yields an empty list.
     */
    private fun getLogFiles(): List<File> = (0 until fileLogger.nbFiles).mapNotNull { index ->
        val path = fileLogger.path
        val rotatedPath = when {
            path.contains("%g") -> path.replace("%g", index.toString())
            else -> "$path.$index"
        }
        File(rotatedPath).takeIf { it.exists() }
    }

    /**
     * Creating and writing the temp file and running the troubleshooting checks happen off the
     * caller's thread.
     */
    private suspend fun getDeviceInfoFile(): File = withContext(Dispatchers.IO) {
        File.createTempFile("device_details", ".txt").apply {
            val device = "${Build.MANUFACTURER} ${Build.MODEL}"
            val osVersion = Build.VERSION.RELEASE
            val apiVersion = Build.VERSION.SDK_INT

            val country = appState.currentLocation.countryCode
            // Points are listed by ascending importance, one tab-indented line each, with the
            // class's simple name and "Fixed" or "Not Fixed" depending on check().isOk.
            val troubleshootStatus = troubleshootingPoints.sortedBy { it.importance }
                .joinToString("\n") {
                    val isOk = it.check().isOk
                    "\t${it.javaClass.simpleName}: ${if (isOk) "Fixed" else "Not Fixed"}"
                }

            writeText(
                "Device Model: $device\n" +
                    "Android Version: $osVersion\n" +
                    "API Version: $apiVersion\n" +
                    "App's version: 5.12.0, build: 42341845\n" +
                    "Country: $country\n" +
                    "Troubleshooting status:\n" +
                    troubleshootStatus,
            )
        }
    }
}
