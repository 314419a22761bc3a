/*
 * Two-state result for the notification settings point; isOk is true only for Enabled.
 */
package org.evbelix.salaat.ui.troubleshoot.notifications.items

import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPointStatus

public enum class NotificationsSettingsStatus(override val isOk: Boolean) : TroubleshootingPointStatus {
    Enabled(true),
    Disable(false),
}
