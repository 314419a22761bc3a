/*
 * Each value reports whether the app's battery optimization state is acceptable (isOk) for
 * troubleshooting.
 */
package org.evbelix.salaat.ui.troubleshoot.notifications.items

import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPointStatus

enum class BatteryOptimizationStatus(override val isOk: Boolean) : TroubleshootingPointStatus {
    Enabled(false),
    Disabled(true);
}
