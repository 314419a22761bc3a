/*
 * Result of checking or fixing a point; isOk tells whether it passes.
 */
package org.evbelix.salaat.ui.troubleshoot.notifications

interface TroubleshootingPointStatus {
    val isOk: Boolean
}
