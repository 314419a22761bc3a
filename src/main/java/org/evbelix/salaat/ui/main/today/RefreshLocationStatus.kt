/*
 * Four states for a location refresh: idle, refreshing, success or error.
 */
package org.evbelix.salaat.ui.main.today

enum class RefreshLocationStatus {
    IDLE,
    REFRESHING,
    SUCCESS,
    ERROR
}
