/*
 * Turns the injected troubleshooting points into a stream of view states for the notifications
 * troubleshooting screen. Each time the trigger emits, every point is checked again and mapped to
 * title and subtitle string resources, its importance, whether its check passes, and a callback
 * that tries a fix. That callback runs the point's fix in viewModelScope, reports the outcome to
 * analytics and then emits on the trigger, so the whole list is rebuilt. The first state comes
 * from onStart when collection begins, so no call is needed beforehand.
 */
package org.evbelix.salaat.ui.troubleshoot.notifications

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.evbelix.salaat.R
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.ui.BaseViewModel
import org.evbelix.salaat.ui.troubleshoot.notifications.items.BatteryOptimizationTroubleshootingPoint
import org.evbelix.salaat.ui.troubleshoot.notifications.items.HomeWidgetTroubleshootingPoint
import org.evbelix.salaat.ui.troubleshoot.notifications.items.NotificationPermissionTroubleshootingPoint
import org.evbelix.salaat.ui.troubleshoot.notifications.items.NotificationSettingsTroubleshootingPoint
import org.evbelix.salaat.ui.troubleshoot.notifications.items.WatchDogTroubleshootingPoint

/**
 * Receives the points to show, in the order they are listed, and the reporter used after each fix
 * attempt.
 */
class NotificationsTroubleshootingViewModel(
    private val troubleshooters: List<TroubleshootingPoint<*>>,
    private val analyticsReporter: IAnalyticsReporter,
) : BaseViewModel() {

    data class ViewState(
        val troubleshootingPointsState: List<TroubleshootingPointState>,
    )

    /**
     * Holds resource ids for the title and the optional subtitle, which is null for the
     * notification permission point, plus the check result and a callback that starts a fix.
     */
    data class TroubleshootingPointState(
        val title: Int,
        val subtitle: Int?,
        val importance: TroubleshootingPointImportance,
        val isApplied: Boolean,
        val attemptFixing: () -> Unit,
    )

    // Emitting re-evaluates every troubleshooting point
    private val trigger = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * onStart gives each new collector one evaluation at once, before any fix has emitted on the
     * trigger.
     */
    val viewState: Flow<ViewState> = trigger.onStart {
        emit(Unit)
    }.map {
        // Each point's check() runs synchronously on every emission, and any point type missing
        // from either when below throws IllegalStateException while the state is built.
        val states = troubleshooters.map { troubleshootingPoint ->
            TroubleshootingPointState(
                title = when (troubleshootingPoint) {
                    is BatteryOptimizationTroubleshootingPoint -> R.string.troubleshooting_battery_optimization_title
                    is NotificationSettingsTroubleshootingPoint -> R.string.troubleshooting_notification_settings_title
                    is NotificationPermissionTroubleshootingPoint -> R.string.troubleshooting_notification_permission_title
                    is HomeWidgetTroubleshootingPoint -> R.string.troubleshooting_home_widget_title
                    is WatchDogTroubleshootingPoint -> R.string.troubleshooting_watchdog_title
                    else -> error("Unhandled troubleshooting point")
                },
                subtitle = when (troubleshootingPoint) {
                    is BatteryOptimizationTroubleshootingPoint -> R.string.troubleshooting_battery_optimization_subtitle
                    is NotificationSettingsTroubleshootingPoint -> R.string.troubleshooting_notification_settings_subtitle
                    is NotificationPermissionTroubleshootingPoint -> null
                    is HomeWidgetTroubleshootingPoint -> R.string.troubleshooting_home_widget_subtitle
                    is WatchDogTroubleshootingPoint -> R.string.troubleshooting_watchdog_subtitle
                    else -> error("Unhandled troubleshooting point")
                },
                importance = troubleshootingPoint.importance,
                isApplied = troubleshootingPoint.check().isOk,
                attemptFixing = {
                    viewModelScope.launch {
                        // If the fix throws, the coroutine ends here, and neither the report nor
                        // the refresh happens.
                        val result = troubleshootingPoint.attemptFixing()
                        analyticsReporter.reportEvent(
                            "notifications_troubleshooting_attempt_fix", mapOf(
                                "troubleshooting_point" to troubleshootingPoint::class.java.simpleName,
                                "result" to result.isOk
                            )
                        )
                        // Emitting again reruns the map, so isApplied shows each point's status
                        // after the fix.
                        trigger.emit(Unit)
                    }
                },
            )
        }
        ViewState(
            troubleshootingPointsState = states
        )
    }

}
