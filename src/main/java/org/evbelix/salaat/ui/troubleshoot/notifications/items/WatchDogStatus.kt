/*
 * Two-state result for the watchdog point; isOk is true only for Enabled.
 */
package org.evbelix.salaat.ui.troubleshoot.notifications.items

import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPointStatus

public enum class WatchDogStatus(override val isOk: Boolean) : TroubleshootingPointStatus {
    Enabled(true),
    Disabled(false),
}
