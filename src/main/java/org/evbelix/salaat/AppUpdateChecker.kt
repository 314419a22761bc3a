package org.evbelix.salaat

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.log.ILogger

/**
 * Stops the use of a version older than the oldest one still usable, as remote config names it
 * ("older_usable_version"): the user is sent to the store to update.
 */
class AppUpdateChecker(
    private val context: Context,
    private val remoteConfigProvider: IRemoteConfigProvider,
    private val analyticsReporter: IAnalyticsReporter,
    private val logger: ILogger,
) {

    /** Shows the update dialog over [activity] when the installed version is no longer usable. */
    fun checkUpdate(activity: Activity) {
        val installedVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: return
        val olderUsableVersion = remoteConfigProvider.olderUsableVersion
        if (!isOlder(installedVersion, olderUsableVersion)) return

        logger.i("Version $installedVersion is older than $olderUsableVersion, asking for an update")
        analyticsReporter.reportEvent("update_required_shown", mapOf("version" to installedVersion))
        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.update_required_title)
            .setMessage(R.string.update_required_message)
            .setPositiveButton(R.string.update_required_button) { _, _ ->
                openStore(activity)
                activity.finish()
            }
            .setCancelable(false)
            .show()
    }

    private fun openStore(activity: Activity) {
        val packageName = context.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }

    companion object {
        /**
         * Whether [version] comes before [minimum], comparing their dot-separated numbers one by
         * one ("1.9" < "1.10", a missing part counts as 0). An empty [minimum] is no minimum.
         */
        fun isOlder(version: String, minimum: String): Boolean {
            if (minimum.isBlank()) return false
            val parts = version.split('.').map(::leadingNumber)
            val minimumParts = minimum.split('.').map(::leadingNumber)
            for (i in 0 until maxOf(parts.size, minimumParts.size)) {
                val part = parts.getOrElse(i) { 0 }
                val minimumPart = minimumParts.getOrElse(i) { 0 }
                if (part != minimumPart) return part < minimumPart
            }
            return false
        }

        // "3-beta" counts as 3
        private fun leadingNumber(part: String): Int = part.trim().takeWhile(Char::isDigit).toIntOrNull() ?: 0
    }
}
