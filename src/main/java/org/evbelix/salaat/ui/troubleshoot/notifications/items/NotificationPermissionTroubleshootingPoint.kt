/*
 * Reports whether the app may post notifications, and opens the app's notification settings to let
 * the user enable them. Below Android 13 (TIRAMISU), both check() and attemptFixing() report
 * Granted, because the POST_NOTIFICATIONS runtime permission does not exist there. On newer
 * versions, the status comes from ContextCompat.checkSelfPermission.
 */
package org.evbelix.salaat.ui.troubleshoot.notifications.items

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings

import androidx.core.content.ContextCompat

import dev.hichamboushaba.suspendactivityresult.ActivityResultManager
import dev.hichamboushaba.suspendactivityresult.startActivityForResult

import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPoint
import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPointImportance

class NotificationPermissionTroubleshootingPoint(private val context: Context, val activityResultManager: ActivityResultManager) :
  TroubleshootingPoint<NotificationsPermissionStatus> {
  /**
   * This getter returns the same Mandatory value on every read.
   */
  override val importance: TroubleshootingPointImportance
    get() = TroubleshootingPointImportance.Mandatory

  override fun check(): NotificationsPermissionStatus {
    // Devices below API 33 have no POST_NOTIFICATIONS runtime permission to check, so they count
    // as Granted.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      return NotificationsPermissionStatus.Granted
    }

    return if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
      NotificationsPermissionStatus.Granted
    } else {
      NotificationsPermissionStatus.Denied
    }
  }

  override suspend fun attemptFixing(): NotificationsPermissionStatus {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      return NotificationsPermissionStatus.Granted
    }

    // This opens the app's notification settings page instead of showing a runtime permission
    // dialog. EXTRA_APP_PACKAGE selects this app.
    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)

    activityResultManager.startActivityForResult(
        intent
    )

    // The activity result is not inspected; the permission is read again after the settings screen
    // returns.
    return check()
  }
}
