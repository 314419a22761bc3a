/*
 * Acts as the factory behind many Koin definitions. Each instance is built with a lambdaId, and
 * invoke casts its two arguments to the resolving Scope and the ParametersHolder, then builds the
 * object for that id. Most branches pull their dependencies from the scope with get or getAll, so
 * those types must be registered before the branch runs. A few read injected parameters by
 * position instead. For example, ApiModuleLambda0(13) given a scope builds AlarmPreferences, and
 * any id outside 0..28 falls through to the else branch, which builds LocalSettings.
 */
package org.evbelix.salaat.di

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.SnackbarHostState
import cafe.adriel.lyricist.Lyricist
import cafe.adriel.lyricist.Strings
import coil3.util.system
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.Lock
import com.arkivanov.decompose.childContext
import com.arkivanov.decompose.defaultComponentContext
import com.huawei.wearengine.auth.Permission
import com.raltatia.PayloadEncryptor
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings
import dev.hichamboushaba.suspendactivityresult.ActivityResultManagerImpl
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.Logging
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import okio.FileSystem
import org.evbelix.salaat.AppCoroutineScope
import org.evbelix.salaat.AppLifecycle
import org.evbelix.salaat.AppUpdateHandler
import org.evbelix.salaat.AppUpdateListener
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.CoroutineDispatchers
import org.evbelix.salaat.PelvaTixApp
import org.evbelix.salaat.adhanlist.AdhanListRepository
import org.evbelix.salaat.adhanlist.LocalAdhansStore
import org.evbelix.salaat.companion.backend.ICompanionNotifier
import org.evbelix.salaat.companion.backend.huaweiwear.WearEngineHelper
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.events.EventsScheduler
import org.evbelix.salaat.data.events.IEventsPlanter
import org.evbelix.salaat.data.media.IAdhanListRepository
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.db.DbModuleLambda0
import org.evbelix.salaat.db.HadithMetadata
import org.evbelix.salaat.events.AlarmPreferences
import org.evbelix.salaat.events.EventsNotificationsHelper
import org.evbelix.salaat.events.EventsProcessor
import org.evbelix.salaat.i18n.LocalizedContext
import org.evbelix.salaat.init.AppInitializer
import org.evbelix.salaat.init.InitializationHandler
import org.evbelix.salaat.thirdpartysdks.ThirdPartyNetwork
import org.evbelix.salaat.thirdpartysdks.ThirdPartyNetworksHandler
import org.evbelix.salaat.tools.Platform
import org.evbelix.salaat.ui.adhan.AdhanComponent
import org.evbelix.salaat.ui.adhan.AdhanPlayer
import org.evbelix.salaat.ui.adhan.DefaultAdhanComponent
import org.evbelix.salaat.ui.adhanselection.AdhanWallpaperSelectionComponent
import org.evbelix.salaat.ui.adhanselection.DefaultAdhanWallpaperSelectionComponent
import org.evbelix.salaat.ui.calendar.CalendarContainerComponent
import org.evbelix.salaat.ui.calendar.DefaultCalendarContainerComponent
import org.evbelix.salaat.ui.media.IMediaFilePicker
import org.evbelix.salaat.ui.navigation.DefaultOverlayHandler
import org.evbelix.salaat.ui.utils.ShareHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Shared holder for the Koin definitions of several modules; [lambdaId] selects the definition.
 */
class ApiModuleLambda0(val lambdaId: Int) : (Any?, Any?) -> Any? {

    /**
     * The casts throw ClassCastException if a branch receives arguments of other types, so callers
     * must pass the pair each id expects.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (lambdaId) {
            0 -> {
                val scope = first as Scope
                // The parameters are cast only to check their type, because this definition takes
                // no injected arguments.
                second as ParametersHolder
                // Uses the same plugin set as apiModule. The user agent, logging and timeout
                // settings come from DbModuleLambda0 ids 10, 11 and 12.
                HttpClient {
                    install(ContentNegotiation) {
                        json(scope.get())
                    }
                    install(UserAgent, DbModuleLambda0(10))
                    install(Logging, DbModuleLambda0(11))
                    install(HttpCache)
                    install(HttpTimeout, DbModuleLambda0(12))
                    // As in apiModule, non-2xx responses throw.
                    expectSuccess = true
                }
            }
            1 -> {
                val key = first as String
                val value = second as String
                // Unlike the other branches, this one pairs two strings into a HadithMetadata, so
                // callers must pass two strings, not a Scope.
                HadithMetadata(key, value)
            }
            2 -> {
                val scope = first as Scope
                val params = second as ParametersHolder
                // The Args must be the first parameter passed at injection; elementAt reads index
                // 0 and casts it to the given class.
                val args = params.elementAt<AdhanComponent.Args>(0, AdhanComponent.Args::class)
                DefaultAdhanComponent(args, scope.get<AdhanPlayer>(), scope.get<ISettings>(), scope.get<ApplicationState>())
            }
            3 -> {
                val scope = first as Scope
                val params = second as ParametersHolder
                val args = params.elementAt<AdhanWallpaperSelectionComponent.Args>(0, AdhanWallpaperSelectionComponent.Args::class)
                DefaultAdhanWallpaperSelectionComponent(args, scope.get<ISettings>(), scope.get<IMediaFilePicker>())
            }
            4 -> {
                val scope = first as Scope
                val params = second as ParametersHolder
                // The Context comes from the injected parameters rather than the scope, so each
                // caller supplies its own Context.
                LocalizedContext(params.elementAt<Context>(0, Context::class), scope.get<ISettings>(), scope.get<AppCoroutineScope>())
            }
            5 -> {
                val scope = first as Scope
                val params = second as ParametersHolder
                // The whole scope is handed to the container, so it resolves its own dependencies
                // later instead of receiving them here.
                DefaultCalendarContainerComponent(params.elementAt<CalendarContainerComponent.Args>(0, CalendarContainerComponent.Args::class), scope)
            }
            6 -> {
                val scope = first as Scope
                second as ParametersHolder
                // Requests only the device-manager and notify permissions from Wear Engine.
                WearEngineHelper(scope.get<Context>(), WearEngineHelper.WearEngineConfig(arrayOf(Permission.DEVICE_MANAGER, Permission.NOTIFY)))
            }
            7 -> {
                first as Scope
                second as ParametersHolder
                AppCoroutineScope()
            }
            8 -> {
                first as Scope
                second as ParametersHolder
                // CoroutineDispatchers receives the dispatchers in Main, IO, Default order.
                CoroutineDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Default)
            }
            9 -> {
                first as Scope
                second as ParametersHolder
                // The Json configuration is supplied by DbModuleLambda0 id 18.
                Json(builderAction = DbModuleLambda0(18))
            }
            10 -> {
                first as Scope
                second as ParametersHolder
                // Returns okio's platform file system rather than building a new object.
                FileSystem.system
            }
            11 -> {
                first as Scope
                second as ParametersHolder
                Lock(1)
            }
            12 -> {
                val scope = first as Scope
                second as ParametersHolder
                // The handler gets a child of the context registered under
                // RootComponentContextQualifier, keyed "overlay-handler". That key must not be
                // reused by another child of the same root context.
                val childContext = scope.get<ComponentContext>(RootComponentContextQualifier).childContext("overlay-handler")
                DefaultOverlayHandler(childContext, scope, scope.get<SnackbarHostState>())
            }
            13 -> {
                val scope = first as Scope
                second as ParametersHolder
                // Uses the Settings bound to the AlarmPreferencesStorage qualifier, not the
                // default Settings.
                AlarmPreferences(scope.get<Settings>(AlarmPreferencesStorage))
            }
            14 -> {
                val scope = first as Scope
                val params = second as ParametersHolder
                // The Boolean is the only injected parameter and must come first; it becomes
                // EventsProcessor's third constructor argument.
                val flag = params.elementAt<Boolean>(0, Boolean::class)
                // getAll collects every registered ICompanionNotifier, so with none registered the
                // processor gets an empty list.
                EventsProcessor(scope.get<AppCoroutineScope>(), scope.getAll<ICompanionNotifier>(), flag, scope.get<Context>(), scope.get<PelvaTixApp>(), scope.get<Json>(), scope.get<IAnalyticsReporter>(), scope.get<ISettings>(), scope.get<IClockProvider>(), scope.get<EventsNotificationsHelper>(), scope.get<AlarmPreferences>())
            }
            15 -> {
                val scope = first as Scope
                second as ParametersHolder
                // This wraps the lifecycle held by PelvaTixApp, so PelvaTixApp must be
                // resolvable first.
                AppLifecycle(scope.get<PelvaTixApp>()._appLifecycle)
            }
            16 -> {
                val scope = first as Scope
                second as ParametersHolder
                // Receives every registered AppInitializer; if none are registered, the list is
                // empty.
                InitializationHandler(scope.getAll<AppInitializer>())
            }
            17 -> {
                val scope = first as Scope
                second as ParametersHolder
                val state = scope.get<ApplicationState>()
                val clockProvider = scope.get<IClockProvider>()
                val settings = scope.get<ISettings>()
                val planter = scope.get<IEventsPlanter>()
                val calculationProvider = scope.get<ICalculationProvider>()
                Platform.current
                // All five dependencies are resolved before the scheduler is built, so a missing
                // registration for any of them fails this definition.
                EventsScheduler(state, clockProvider, settings, planter, calculationProvider)
            }
            18 -> {
                val scope = first as Scope
                second as ParametersHolder
                // Takes every ThirdPartyNetwork registration plus AppLifecycle. Whatever provides
                // AppLifecycle must be resolvable when this handler is created.
                ThirdPartyNetworksHandler(scope.getAll<ThirdPartyNetwork>(), scope.get<ISettings>(), scope.get<AppLifecycle>())
            }
            19 -> {
                val scope = first as Scope
                second as ParametersHolder
                // Listeners are gathered with getAll, so the handler is still built, with an empty
                // list, when no AppUpdateListener is registered.
                AppUpdateHandler(scope.get<ILocalStore>(), scope.get<Json>(), scope.getAll<AppUpdateListener>())
            }
            20 -> {
                first as Scope
                second as ParametersHolder
                Lyricist(Strings)
            }
            21 -> {
                val scope = first as Scope
                second as ParametersHolder
                // Builds the repository from a new LocalAdhansStore and a new PayloadEncryptor.
                // Both use the scope's Json, and the encryptor also uses the HttpClient.
                AdhanListRepository(LocalAdhansStore(scope.get<AppCoroutineScope>(), scope.get<Json>(), scope.get<IAnalyticsReporter>(), scope.get<FileSystem>(), scope.get<CoroutineDispatchers>()), PayloadEncryptor(scope.get<Json>(), scope.get<HttpClient>()))
            }
            22 -> {
                val scope = first as Scope
                second as ParametersHolder
                // Ids 26 to 28 resolve this factory and each create a SharedPreferences store from
                // it.
                SharedPreferencesSettings.Factory(scope.get<Context>())
            }
            23 -> {
                first as Scope
                second as ParametersHolder
                // Returns the shared object rather than creating one.
                ActivityResultManagerImpl
            }
            24 -> {
                val scope = first as Scope
                second as ParametersHolder
                // Valid only in an activity-linked scope: the scope's source must be an
                // AppCompatActivity, otherwise the !! throws NullPointerException.
                val activity = (scope.sourceValue as? AppCompatActivity)!!
                activity.defaultComponentContext()
            }
            25 -> {
                val scope = first as Scope
                second as ParametersHolder
                val activity = (scope.sourceValue as? AppCompatActivity)!!
                // Has the same precondition as id 24: the scope's source must be an
                // AppCompatActivity.
                ShareHelper(activity)
            }
            26 -> {
                val scope = first as Scope
                second as ParametersHolder
                // A null name makes the factory use the default SharedPreferences file.
                scope.get<SharedPreferencesSettings.Factory>().create(null)
            }
            27 -> {
                val scope = first as Scope
                second as ParametersHolder
                // A named file keeps local-store data apart from the default and alarm-preferences
                // stores.
                scope.get<SharedPreferencesSettings.Factory>().create("local-store")
            }
            28 -> {
                val scope = first as Scope
                second as ParametersHolder
                scope.get<SharedPreferencesSettings.Factory>().create("alarm-preferences")
            }
            else -> {
                val scope = first as Scope
                second as ParametersHolder
                // This is the fallback for every other id, including negative ones and ones above
                // 28. It reads the SharedPreferencesSettings bound to the LocalSettingsStorage
                // qualifier.
                LocalSettings(scope.get<SharedPreferencesSettings>(LocalSettingsStorage), scope.get<Json>(), scope.get<IAdhanListRepository>(), scope.get<ApplicationState>())
            }
        }
    }
}
