/*
 * Maps an integer id to a lambda that builds one app object from a Koin scope. Each branch fetches
 * every constructor argument with s.get by type, so nothing is built until the returned lambda is
 * invoked. Each requested type must be resolvable in that scope at that moment, or Koin's get
 * throws. Every branch ignores the ParametersHolder p, so injection parameters have no effect.
 * Branches never call each other by id: a TranslationProvider built by id 0 reaches id 2 only
 * through the scope's type lookup. The result is typed Any, so callers must cast it to the
 * concrete type.
 */
package org.evbelix.salaat.di

import cafe.adriel.lyricist.Lyricist

import org.evbelix.salaat.AppCoroutineScope
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.CoroutineDispatchers
import org.evbelix.salaat.PelvaTixApp
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.location.UpdateLocationUseCase
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.i18n.Strings
import org.evbelix.salaat.i18n.TranslationProvider

// Koin definitions, selected by id; any id past the listed ones builds the home widget point.
fun I18nModuleDefinition(classId: Int): Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, Any> =
    when (classId) {
        // Same constructor that i18Module hands to singleOf. Here the arguments are named, so
        // reordering the constructor's parameters would not break this branch.
        0 -> { s, p ->
                TranslationProvider(
                    coroutineScope = s.get<AppCoroutineScope>(),
                    settings = s.get<ISettings>(),
                    lyricist = s.get<Lyricist<Strings>>(),
                )
            }

        // Needs only the Android Context from the scope.
        1 -> { s, p -> org.evbelix.salaat.events.adhan.DeviceOrientationCalculator(
                context = s.get<android.content.Context>(),
            ) }

        // Requests NotificationsChannelHandler, which id 14 can build, and TranslationProvider,
        // which id 0 can build. Resolving this branch can therefore construct both of them and
        // their own dependencies first.
        2 -> { s, p -> org.evbelix.salaat.events.EventsNotificationsHelper(
                handler = s.get<org.evbelix.salaat.NotificationsChannelHandler>(),
                context = s.get<android.content.Context>(),
                translationProvider = s.get<org.evbelix.salaat.i18n.TranslationProvider>(),
                settings = s.get<ISettings>(),
                json = s.get<kotlinx.serialization.json.Json>(),
            ) }

        // Resolves Json from the same scope as id 2 and id 20. Whatever Json binding the scope
        // holds applies to all three.
        3 -> { s, p -> org.evbelix.salaat.events.AlarmManagerEventsPlanter(
                context = s.get<android.content.Context>(),
                json = s.get<kotlinx.serialization.json.Json>(),
                settings = s.get<ISettings>(),
                analyticsReporter = s.get<org.evbelix.salaat.data.IAnalyticsReporter>(),
                alarmPreferences = s.get<org.evbelix.salaat.events.AlarmPreferences>(),
            ) }

        // Six lookups. Location data comes from ILocationProvider and IGeocoder, and results can
        // reach ILocationRepository and ApplicationState.
        4 -> { s, p -> UpdateLocationUseCase(
                settings = s.get<ISettings>(),
                locationProvider = s.get<org.evbelix.salaat.data.location.ILocationProvider>(),
                geocoder = s.get<org.evbelix.salaat.data.location.IGeocoder>(),
                locationRepository = s.get<org.evbelix.salaat.data.location.ILocationRepository>(),
                applicationState = s.get<ApplicationState>(),
                remoteConfigProvider = s.get<IRemoteConfigProvider>(),
            ) }

        // Eight lookups, tied with id 16 for the most in this function. Every one must resolve
        // before the watcher exists.
        5 -> { s, p -> org.evbelix.salaat.SettingsWatcher(
                applicationState = s.get<ApplicationState>(),
                locationRepository = s.get<org.evbelix.salaat.data.location.ILocationRepository>(),
                settings = s.get<ISettings>(),
                geocoder = s.get<org.evbelix.salaat.data.location.IGeocoder>(),
                hijrahDateConfigurator = s.get<org.evbelix.salaat.data.time.IHijrahDateConfigurator>(),
                analyticsReporter = s.get<org.evbelix.salaat.data.IAnalyticsReporter>(),
                permissionController = s.get<org.evbelix.salaat.IPermissionController>(),
                locationProvider = s.get<org.evbelix.salaat.data.location.ILocationProvider>(),
            ) }

        // Shares all five of its dependency types with id 7, including
        // IPrimaryStaticPrayerTimesRefresher and CoroutineDispatchers.
        6 -> { s, p -> org.evbelix.salaat.data.prayertimes.StaticTimesService(
                clockProvider = s.get<org.evbelix.salaat.data.time.IClockProvider>(),
                prayerTimesRefresher = s.get<org.evbelix.salaat.data.prayertimes.IPrimaryStaticPrayerTimesRefresher>(),
                applicationState = s.get<ApplicationState>(),
                settings = s.get<ISettings>(),
                dispatchers = s.get<CoroutineDispatchers>(),
            ) }

        // Takes the same five types as id 6, plus ILocationRepository and ICalculationProvider.
        7 -> { s, p -> org.evbelix.salaat.ApplicationStateUpdater(
                dispatchers = s.get<CoroutineDispatchers>(),
                locationRepository = s.get<org.evbelix.salaat.data.location.ILocationRepository>(),
                applicationState = s.get<ApplicationState>(),
                settings = s.get<ISettings>(),
                prayerTimesRefresher = s.get<org.evbelix.salaat.data.prayertimes.IPrimaryStaticPrayerTimesRefresher>(),
                calculationProvider = s.get<org.evbelix.salaat.data.prayertimes.ICalculationProvider>(),
                clockProvider = s.get<org.evbelix.salaat.data.time.IClockProvider>(),
            ) }

        // ApplicationState and PelvaTixApp (id 9) take nothing from the scope, so they can be
        // built before any other definition is available.
        8 -> { s, p -> ApplicationState() }

        // Each call of this lambda yields a new PelvaTixApp. Whether one instance is shared
        // depends on how the caller registers the definition.
        9 -> { s, p -> PelvaTixApp() }

        // mediaType comes from s.get, not from p, so a caller cannot pass it per instance. The
        // scope itself must hold an IMediaPlayer.MediaType binding.
        10 -> { s, p -> org.evbelix.salaat.mediaplayer.AndroidExoMediaPlayer(
                mediaType = s.get<org.evbelix.salaat.data.media.IMediaPlayer.MediaType>(),
                context = s.get<android.content.Context>(),
                analyticsReporter = s.get<org.evbelix.salaat.data.IAnalyticsReporter>(),
                adhanVolumeHandler = s.get<org.evbelix.salaat.mediaplayer.AdhanVolumeHandler>(),
                settings = s.get<ISettings>(),
            ) }

        // Builds the AdhanVolumeHandler that id 10 requests.
        11 -> { s, p -> org.evbelix.salaat.mediaplayer.AdhanVolumeHandler(
                context = s.get<android.content.Context>(),
                localStore = s.get<org.evbelix.salaat.data.settings.ILocalStore>(),
            ) }

        // ActivityResultManager, from the suspendactivityresult library, lets the picker await an
        // activity result.
        12 -> { s, p -> org.evbelix.salaat.ui.media.AndroidMediaFilePicker(
                context = s.get<android.content.Context>(),
                activityResultManager = s.get<dev.hichamboushaba.suspendactivityresult.ActivityResultManager>(),
                permissionController = s.get<org.evbelix.salaat.IPermissionController>(),
                translationProvider = s.get<org.evbelix.salaat.i18n.TranslationProvider>(),
                analyticsReporter = s.get<org.evbelix.salaat.data.IAnalyticsReporter>(),
            ) }

        // Like id 1, needs only the Context.
        13 -> { s, p -> org.evbelix.salaat.ui.media.AndroidAdhanDownloader(
                context = s.get<android.content.Context>(),
            ) }

        // The parameter named stringRepository receives the TranslationProvider.
        14 -> { s, p -> org.evbelix.salaat.NotificationsChannelHandler(
                context = s.get<android.content.Context>(),
                stringRepository = s.get<org.evbelix.salaat.i18n.TranslationProvider>(),
                settings = s.get<ISettings>(),
                analyticsReporter = s.get<org.evbelix.salaat.data.IAnalyticsReporter>(),
                localStore = s.get<org.evbelix.salaat.data.settings.ILocalStore>(),
            ) }

        // Lookup is by the type in angle brackets, not the parameter name.
        // systemAlertWindowHandler gets DefaultOverlayHandler, and notificationsChannelHandler
        // gets IPermissionController.
        15 -> { s, p -> org.evbelix.salaat.ui.AndroidPermissionsHandler(
                systemAlertWindowHandler = s.get<org.evbelix.salaat.ui.navigation.DefaultOverlayHandler>(),
                notificationsChannelHandler = s.get<org.evbelix.salaat.IPermissionController>(),
                stringRepository = s.get<org.evbelix.salaat.i18n.TranslationProvider>(),
                settings = s.get<ISettings>(),
                localStore = s.get<org.evbelix.salaat.data.settings.ILocalStore>(),
            ) }

        // Eight lookups, including both the concrete NotificationsChannelHandler and the
        // IPermissionController interface.
        16 -> { s, p -> org.evbelix.salaat.ui.AndroidRequirementsChecker(
                context = s.get<android.content.Context>(),
                activityResultManager = s.get<dev.hichamboushaba.suspendactivityresult.ActivityResultManager>(),
                systemAlertWindowHandler = s.get<org.evbelix.salaat.ui.navigation.DefaultOverlayHandler>(),
                notificationsChannelHandler = s.get<org.evbelix.salaat.NotificationsChannelHandler>(),
                permissionsHandler = s.get<org.evbelix.salaat.IPermissionController>(),
                localStore = s.get<org.evbelix.salaat.data.settings.ILocalStore>(),
                translationProvider = s.get<org.evbelix.salaat.i18n.TranslationProvider>(),
                analyticsReporter = s.get<org.evbelix.salaat.data.IAnalyticsReporter>(),
            ) }

        // Requests FirebaseMassaging, which id 19 builds with no arguments.
        17 -> { s, p -> org.evbelix.salaat.push.PushTopicsAppService(
                firebaseMessaging = s.get<org.evbelix.salaat.push.FirebaseMassaging>(),
                settings = s.get<ISettings>(),
                applicationState = s.get<ApplicationState>(),
                localStore = s.get<org.evbelix.salaat.data.settings.ILocalStore>(),
            ) }

        // Requests NotificationPoster, which id 20 builds. It also shares
        // IPrimaryStaticPrayerTimesRefresher with ids 6 and 7.
        18 -> { s, p -> org.evbelix.salaat.push.PushMessagesHandler(
                remoteConfigProvider = s.get<IRemoteConfigProvider>(),
                eventsScheduler = s.get<org.evbelix.salaat.data.events.EventsScheduler>(),
                notificationPoster = s.get<org.evbelix.salaat.push.NotificationPoster>(),
                staticTimesRefresher = s.get<org.evbelix.salaat.data.prayertimes.IPrimaryStaticPrayerTimesRefresher>(),
            ) }

        // Like ids 8 and 9, takes nothing from the scope.
        19 -> { s, p -> org.evbelix.salaat.push.FirebaseMassaging() }

        // The parameter localizedStringProvider receives the TranslationProvider.
        20 -> { s, p -> org.evbelix.salaat.push.NotificationPoster(
                context = s.get<android.content.Context>(),
                localizedStringProvider = s.get<org.evbelix.salaat.i18n.TranslationProvider>(),
                json = s.get<kotlinx.serialization.json.Json>(),
            ) }

        // args is resolved from the scope rather than from p. A LocationSelectionComponent.Args
        // binding must exist in the scope where this runs.
        21 -> { s, p -> org.evbelix.salaat.ui.settings.location.DefaultLocationSelectionComponent(
                args = s.get<org.evbelix.salaat.ui.settings.location.LocationSelectionComponent.Args>(),
                overlayHandler = s.get<org.evbelix.salaat.ui.navigation.DefaultOverlayHandler>(),
                searchProvider = s.get<org.evbelix.salaat.data.location.ILocationSearchProvider>(),
                settings = s.get<ISettings>(),
                applicationState = s.get<ApplicationState>(),
                i18n = s.get<org.evbelix.salaat.i18n.TranslationProvider>(),
                locationRepository = s.get<org.evbelix.salaat.data.location.ILocationRepository>(),
            ) }

        // Same pattern as id 21: LocationPickerComponent.Args must be bound in the resolving
        // scope.
        22 -> { s, p -> org.evbelix.salaat.ui.settings.location.DefaultLocationPickerComponent(
                args = s.get<org.evbelix.salaat.ui.settings.location.LocationPickerComponent.Args>(),
                applicationState = s.get<ApplicationState>(),
                geocoder = s.get<org.evbelix.salaat.data.location.IGeocoder>(),
                settings = s.get<ISettings>(),
                analyticsReporter = s.get<org.evbelix.salaat.data.IAnalyticsReporter>(),
            ) }

        // Requests the interfaces IMediaPlayer, IMediaFilePicker and IAdhanDownloader, not the
        // Android classes from ids 10, 12 and 13. Whichever binding the scope holds for each
        // interface is used.
        23 -> { s, p -> org.evbelix.salaat.ui.settings.prayernotifications.adhanselection.DefaultAdhanSelectionComponent(
                args = s.get<org.evbelix.salaat.ui.settings.prayernotifications.adhanselection.AdhanSelectionComponentArgs>(),
                mediaPlayer = s.get<org.evbelix.salaat.data.media.IMediaPlayer>(),
                adhanListRepository = s.get<org.evbelix.salaat.data.media.IAdhanListRepository>(),
                analyticsReporter = s.get<org.evbelix.salaat.data.IAnalyticsReporter>(),
                settings = s.get<ISettings>(),
                mediaFilePicker = s.get<org.evbelix.salaat.ui.media.IMediaFilePicker>(),
                adhanDownloader = s.get<org.evbelix.salaat.ui.media.IAdhanDownloader>(),
            ) }

        // args again comes from the scope, alongside the HOSWearSyncProvider.
        24 -> { s, p -> org.evbelix.salaat.ui.troubleshooting.hoswear.AndroidHOSWearTroubleshootingComponent(
                args = s.get<org.evbelix.salaat.ui.troubleshooting.HOSWearTroubleshootingComponent.Args>(),
                hosWearSyncProvider = s.get<org.evbelix.salaat.companion.backend.huaweiwear.HOSWearSyncProvider>(),
                translationProvider = s.get<org.evbelix.salaat.i18n.TranslationProvider>(),
                analyticsReporter = s.get<org.evbelix.salaat.data.IAnalyticsReporter>(),
            ) }

        // Needs only Context and ActivityResultManager.
        25 -> { s, p -> org.evbelix.salaat.ui.troubleshooting.notifications.items.BatteryOptimizationTroubleshootingPoint(
                context = s.get<android.content.Context>(),
                activityResultManager = s.get<dev.hichamboushaba.suspendactivityresult.ActivityResultManager>(),
            ) }

        // Five lookups, including NotificationsChannelHandler and DefaultOverlayHandler, the
        // latter passed as systemAlertWindowHandler.
        26 -> { s, p -> org.evbelix.salaat.ui.troubleshooting.notifications.items.NotificationSettingsTroubleshootingPoint(
                context = s.get<android.content.Context>(),
                notificationsChannelHandler = s.get<org.evbelix.salaat.NotificationsChannelHandler>(),
                activityResultManager = s.get<dev.hichamboushaba.suspendactivityresult.ActivityResultManager>(),
                systemAlertWindowHandler = s.get<org.evbelix.salaat.ui.navigation.DefaultOverlayHandler>(),
                stringRepository = s.get<org.evbelix.salaat.i18n.TranslationProvider>(),
            ) }

        // Same two dependency types as id 25.
        27 -> { s, p -> org.evbelix.salaat.ui.troubleshooting.notifications.items.NotificationPermissionTroubleshootingPoint(
                context = s.get<android.content.Context>(),
                activityResultManager = s.get<dev.hichamboushaba.suspendactivityresult.ActivityResultManager>(),
            ) }

        // Adds ISettings to the Context and ActivityResultManager pair used by ids 25 and 27.
        28 -> { s, p -> org.evbelix.salaat.ui.troubleshooting.notifications.items.FullScreenNotificationTroubleshootingItem(
                context = s.get<android.content.Context>(),
                activityResultManager = s.get<dev.hichamboushaba.suspendactivityresult.ActivityResultManager>(),
                settings = s.get<ISettings>(),
            ) }

        else -> { s, p -> org.evbelix.salaat.ui.troubleshooting.notifications.items.HomeWidgetTroubleshootingPoint(
                context = s.get<android.content.Context>(),
                overlayHandler = s.get<org.evbelix.salaat.ui.navigation.DefaultOverlayHandler>(),
                translationProvider = s.get<org.evbelix.salaat.i18n.TranslationProvider>(),
            ) }
    }
