/*
 * Registers five notification troubleshooting checks with Koin as factories, each tagged with the
 * same qualifier and also bound to TroubleshootingPoint so they can be resolved together as that
 * type. Each check pulls its dependencies from the graph when it is resolved, so those
 * dependencies must be registered by other modules.
 */
package org.evbelix.salaat.di

import android.content.Context
import dev.hichamboushaba.suspendactivityresult.ActivityResultManager
import org.evbelix.salaat.NotificationHandler
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.ui.CurrentActivityProvider
import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPoint
import org.evbelix.salaat.ui.troubleshoot.notifications.items.BatteryOptimizationTroubleshootingPoint
import org.evbelix.salaat.ui.troubleshoot.notifications.items.HomeWidgetTroubleshootingPoint
import org.evbelix.salaat.ui.troubleshoot.notifications.items.NotificationPermissionTroubleshootingPoint
import org.evbelix.salaat.ui.troubleshoot.notifications.items.NotificationSettingsTroubleshootingPoint
import org.evbelix.salaat.ui.troubleshoot.notifications.items.WatchDogTroubleshootingPoint
import org.koin.dsl.bind
import org.koin.dsl.module

val troubleshootingModule = module {
    // A factory builds a new instance on every resolution, so no check carries state between
    // lookups. Dropping the bind would leave this entry out of lookups by TroubleshootingPoint.
    factory(NotificationsTroubleshootersQualifier) {
        BatteryOptimizationTroubleshootingPoint(get<Context>(), get<ActivityResultManager>())
    } bind TroubleshootingPoint::class
    factory(NotificationsTroubleshootersQualifier) {
        NotificationSettingsTroubleshootingPoint(get<Context>(), get<NotificationHandler>(), get<ActivityResultManager>(), get<CurrentActivityProvider>())
    } bind TroubleshootingPoint::class

    factory(NotificationsTroubleshootersQualifier) {
        NotificationPermissionTroubleshootingPoint(get<Context>(), get<ActivityResultManager>())
    } bind TroubleshootingPoint::class

    factory(NotificationsTroubleshootersQualifier) {
        HomeWidgetTroubleshootingPoint(get<Context>(), get<CurrentActivityProvider>(), get<ILogger>())
    } bind TroubleshootingPoint::class

    // A new check needs its own factory with this same qualifier and bind to be resolved alongside
    // the others.
    factory(NotificationsTroubleshootersQualifier) {
        WatchDogTroubleshootingPoint(get<ISettings>())
    } bind TroubleshootingPoint::class
}
