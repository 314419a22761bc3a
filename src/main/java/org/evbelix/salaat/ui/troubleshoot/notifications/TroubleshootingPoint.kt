/*
 * Describes one check that reports a status and can attempt a fix.
 */
package org.evbelix.salaat.ui.troubleshoot.notifications

interface TroubleshootingPoint<T: TroubleshootingPointStatus> {
    val importance: TroubleshootingPointImportance
    fun check(): T
    suspend fun attemptFixing(): T
}
