/*
 * Enumerates the three alert modes a setting can choose between.
 */
package org.evbelix.salaat.data.settings

enum class AdhanAlertType {
    ACTIVITY,
    NOTIFICATION,
    ACTIVITY_WHEN_LOCKED,
}
