/*
 * Checks whether the system is ignoring battery optimizations for this app, and tries to fix it by
 * opening the system request screen. check() is a plain synchronous read and can be called at any
 * time. attemptFixing() launches the request through the ActivityResultManager, then returns a
 * fresh check() rather than trusting the activity result.
 */
package org.evbelix.salaat.ui.troubleshoot.notifications.items

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

import androidx.core.content.getSystemService

import dev.hichamboushaba.suspendactivityresult.ActivityResultManager
import dev.hichamboushaba.suspendactivityresult.startActivityForResult

import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPoint
import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPointImportance
import org.evbelix.salaat.util.hasMarshmallow

class BatteryOptimizationTroubleshootingPoint(
    private val context: Context,
    private val activityResultManager: ActivityResultManager,
) :
    TroubleshootingPoint<BatteryOptimizationStatus> {
    /**
     * Resolved on first use and asserted non-null, so a missing PowerManager fails at that point
     * with an exception.
     */
    private val powerManager by lazy { context.getSystemService<PowerManager>()!! }

    override val importance: TroubleshootingPointImportance = TroubleshootingPointImportance.Mandatory

    override fun check(): BatteryOptimizationStatus {
        // When hasMarshmallow() is false, PowerManager is never queried and the status counts as
        // Disabled, which is OK.
        return if (!hasMarshmallow() || powerManager.isIgnoringBatteryOptimizations(context.packageName)) {
            BatteryOptimizationStatus.Disabled
        } else {
            BatteryOptimizationStatus.Enabled
        }
    }

    @SuppressLint("BatteryLife")
    override suspend fun attemptFixing(): BatteryOptimizationStatus {
        // The same condition as in check() is used here, so on those devices no screen is opened.
        if (!hasMarshmallow()) return BatteryOptimizationStatus.Disabled

        val fixingIntent =
            Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                data = Uri.parse("package:${context.packageName}")
            }

        // The returned activity result is ignored; only the state read afterwards matters.
        activityResultManager.startActivityForResult(fixingIntent)

        return check()
    }
}
