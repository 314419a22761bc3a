/*
 * Rates a troubleshooting point as mandatory or only recommended.
 */
package org.evbelix.salaat.ui.troubleshoot.notifications

enum class TroubleshootingPointImportance {
    Mandatory,
    Recommended,
}
