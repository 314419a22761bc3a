/*
 * A recommended troubleshooting point whose status is the watchdog service setting. check reads
 * that setting. attemptFixing turns automatic advanced settings off, switches the watchdog on, and
 * then reads the setting back to report the outcome.
 */
package org.evbelix.salaat.ui.troubleshoot.notifications.items

import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPoint
import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPointImportance

public class WatchDogTroubleshootingPoint(
    private val settings: ISettings
) : TroubleshootingPoint<WatchDogStatus> {
    override val importance: TroubleshootingPointImportance = TroubleshootingPointImportance.Recommended
    override suspend fun attemptFixing(): WatchDogStatus {
        settings.automaticAdvancedSettings.value = false
        settings.watchDogService.value = true
        // Reports the value read back after the write, not an assumed true.
        return when (settings.watchDogService.value) {
            true -> WatchDogStatus.Enabled
            false -> WatchDogStatus.Disabled
        }
    }

    override fun check(): WatchDogStatus {
        return when (settings.watchDogService.value) {
            true -> WatchDogStatus.Enabled
            false -> WatchDogStatus.Disabled
        }
    }
}
