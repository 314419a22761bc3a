/*
 * Two-state result for the notification permission point; isOk is true only for Granted.
 */
package org.evbelix.salaat.ui.troubleshoot.notifications.items

import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPointStatus

public enum class NotificationsPermissionStatus(override val isOk: Boolean) : TroubleshootingPointStatus {
    Granted(true),
    Denied(false),
}
