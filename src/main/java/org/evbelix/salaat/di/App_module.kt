/*
 * Declares the Koin module that wires the app's shared services: one GlobalScope under the
 * "coroutines_scope" qualifier, a lenient Json instance, Android framework objects, and the
 * manager classes that use them. A single definition is built once per Koin container, on first
 * request, except NotificationHandler. A factory definition builds a new object on every lookup,
 * so factory-built classes get fresh instances but share the singletons they depend on. ISettings,
 * ILogger, IAnalyticsReporter, IRemoteConfigProvider, ApplicationState and several others are not
 * defined here and must come from another module loaded in the same Koin start-up.
 */
package org.evbelix.salaat.di

import android.app.Application
import android.content.Context
import coil.ImageLoader
import com.jakewharton.disklrucache.DiskLruCache
import dev.hichamboushaba.suspendactivityresult.ActivityResultManager
import dev.hichamboushaba.suspendactivityresult.ActivityResultManagerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.evbelix.salaat.App
import org.evbelix.salaat.AppUpdateChecker
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.CoroutineDispatchers
import org.evbelix.salaat.IPermissionController
import org.evbelix.salaat.NotificationHandler
import org.evbelix.salaat.ObserveHijrahSettings
import org.evbelix.salaat.PermissionController
import org.evbelix.salaat.PelvaTixApplication
import org.evbelix.salaat.ads.AdsHandler
import org.evbelix.salaat.androidwear.AndroidWearConnectionClient
import org.evbelix.salaat.data.AndroidDeviceIdProvider
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IDeviceIdProvider
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.events.EventsProcessor
import org.evbelix.salaat.data.events.SilentModeHandler
import org.evbelix.salaat.data.media.AndroidExoMediaPlayer
import org.evbelix.salaat.data.media.IMediaPlayer
import org.evbelix.salaat.data.media.MediaType
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.DateTimeFormatProvider
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.log.FileLoggerTree
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.thirdpartysdks.ObraZoManager
import org.evbelix.salaat.thirdpartysdks.RaltaTiaManager
import org.evbelix.salaat.thirdpartysdks.ThirdPartyNetwork
import org.evbelix.salaat.ui.CurrentActivityProvider
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.ui.settings.about.SupportMailHandler
import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPoint
import org.evbelix.salaat.util.ConnectivityManager
import org.evbelix.salaat.util.CountryDetector
import org.evbelix.salaat.wearengine.HOSWearEngineManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Context, Application and androidApplication() lookups need the Android context registered with
 * Koin at start-up; without it they fail on first request.
 */
val appModule = module {
    // Consumers find this scope only by the exact qualifier "coroutines_scope". GlobalScope is
    // process-wide and never cancelled, so coroutines launched on it outlive the components that
    // start them.
    single<CoroutineScope>(named("coroutines_scope")) { GlobalScope }
    // The dispatchers are passed by position as main, IO and default, so the constructor's
    // parameter order must match.
    single { CoroutineDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Default) }
    // The cast throws a ClassCastException if the Application registered with Koin is not a
    // PelvaTixApplication.
    single<PelvaTixApplication> { get<Application>() as PelvaTixApplication }
    single {
        // Unknown keys in incoming JSON are skipped instead of throwing, and lenient mode accepts
        // input such as unquoted strings. Every class here that takes Json shares this one
        // configuration.
        Json {
            ignoreUnknownKeys = true
            isLenient = true
        }
    }
    single<CurrentActivityProvider> { CurrentActivityProvider(get<PelvaTixApplication>()) }
    single<TranslationProvider> {
        TranslationProvider(
            get<PelvaTixApplication>(),
            get<ISettings>(),
            get<IAnalyticsReporter>(),
            get<CoroutineScope>(qualifier = named("coroutines_scope"))
        )
    }
    // ActivityResultManagerImpl is an object, so the library's single instance is handed out
    // rather than a new one.
    single<ActivityResultManager> {
        ActivityResultManagerImpl
    }
    single<IPermissionController> {
        PermissionController(
            get<PelvaTixApplication>(),
            get<CurrentActivityProvider>()
        )
    }

    single<SilentModeHandler> {
        SilentModeHandler(
            get<Context>(),
            get<ISettings>(),
            get<ILogger>()
        )
    }
    // createdAtStart builds this handler when Koin starts. That also builds TranslationProvider
    // and resolves ISettings and IAnalyticsReporter at once, so a missing one makes start-up fail
    // instead of a later lookup.
    single<NotificationHandler>(createdAtStart = true) {
        NotificationHandler(
            get<Context>(),
            get<TranslationProvider>(),
            get<ISettings>(),
            get<IAnalyticsReporter>(),
        )
    }
    // Callers must pass the MediaType with parametersOf, and each lookup yields a separate player.
    factory<IMediaPlayer> { (mediaType: MediaType) ->
        AndroidExoMediaPlayer(
            mediaType,
            get<Context>(),
            get<ILogger>(),
            get<IAnalyticsReporter>()
        )
    }
    single<ImageLoader> {
        ImageLoader.Builder(androidApplication())
        .callFactory {
            // cache(null) leaves the OkHttp client that Coil uses for image requests without its
            // own HTTP response cache.
            OkHttpClient.Builder().apply {
                cache(null)
            }.build()
        }
        .build()

    }
    // --- DiskLruCache ---
    single<DiskLruCache> {
        val context = get<Context>()
        val diskCacheDir = context.cacheDir
        // DiskLruCache discards stored entries when this version differs from the one in its
        // journal, so changing it clears the cache. valueCount 1 gives each key exactly one value.
        val appVersion = 1
        val valueCount = 1
        // 50 × 1024 × 1024 = 52,428,800 bytes; when stored entries exceed this, the least recently
        // used are evicted.
        val maxSize = 50L * 1024 * 1024 // 50 MB

        // open can throw an IOException, which surfaces at the first lookup of DiskLruCache.
        DiskLruCache.open(diskCacheDir, appVersion, valueCount, maxSize)
    }

    // Each injection gets a new checker; only its dependencies are shared.
    factory {
        AppUpdateChecker(
            get<Context>(),
            get<IRemoteConfigProvider>(),
            get<IAnalyticsReporter>(),
            get<ILogger>(),
        )
    }
    single<AdsHandler> {
        AdsHandler(
            get<CoroutineScope>(qualifier = named("coroutines_scope")),
            get<Context>(),
            get<IRemoteConfigProvider>(),
            get<IAnalyticsReporter>(),
            get<ISettings>(),
            get<ILogger>(),
            get<CurrentActivityProvider>()
        )
    }
    factory {
        CountryDetector(get<Context>())
    }
    factory<IDeviceIdProvider> { AndroidDeviceIdProvider(get<Context>()) }

    // third party sdks
    factory {
        // bind also registers this definition under ThirdPartyNetwork, as the next one does, so
        // getAll<ThirdPartyNetwork>() returns a new instance of both managers.
        ObraZoManager(
            get<Context>(),
            get<ApplicationState>(),
            get<IAnalyticsReporter>(),
            get<IRemoteConfigProvider>(),
            get<ILocalStore>(),
            get<ISettings>(),
            get<ILogger>(),

            )
    } bind ThirdPartyNetwork::class
    factory {
        RaltaTiaManager(
            get<Context>(),
            get<ApplicationState>(),
            get<IAnalyticsReporter>(),
            get<IRemoteConfigProvider>(),
            get<ILocalStore>(),
            get<ISettings>(),
            get<ILogger>(),

            )
    } bind ThirdPartyNetwork::class


    // androidApplication() throws if no Android context was registered with Koin.
    single<ConnectivityManager> {
        ConnectivityManager(
            androidApplication(),
            get<CoroutineScope>(qualifier = named("coroutines_scope"))
        )
    }

    // One instance shared by every EventsProcessor. IDateCalculator and ICalculationProvider must
    // be defined in another module.
    single<HOSWearEngineManager> {
        HOSWearEngineManager(
            get<CoroutineScope>(qualifier = named("coroutines_scope")),
            get<Json>(),
            get<Context>(),
            get<ApplicationState>(),
            get<IDateCalculator>(),
            get<ICalculationProvider>(),
            get<CurrentActivityProvider>(),
            get<IAnalyticsReporter>(),
            get<ILogger>(),
        )
    }

    factory {
        ObserveHijrahSettings(
            get<CoroutineScope>(qualifier = named("coroutines_scope")),
            get<ISettings>(),
            get<ApplicationState>(),
            get<IRemoteConfigProvider>(),
        )
    }
    // Callers pass shouldResync with parametersOf. Each processor is new, but the wear managers,
    // NotificationHandler and TranslationProvider it gets are the shared singletons.
    factory { (shouldResync: Boolean) ->
        EventsProcessor(
            shouldResync,
            get<CoroutineScope>(qualifier = named("coroutines_scope")),
            get<Context>(),
            get<App>(),
            get<Json>(),
            get<IAnalyticsReporter>(),
            get<TranslationProvider>(),
            get<ILogger>(),
            get<HOSWearEngineManager>(),
            get<AndroidWearConnectionClient>(),
            get<ISettings>(),
            get<IClockProvider>(),
            get<NotificationHandler>(),
        )
    }


    // getAll gathers every definition bound to TroubleshootingPoint across loaded modules; none
    // are declared here, and with none the handler gets an empty list.
    factory {
        SupportMailHandler(
            get<ApplicationState>(),
            get<FileLoggerTree>(),
            getAll<TroubleshootingPoint<*>>()
        )
    }

    // As a singleton, this one client is what every EventsProcessor receives.
    single<AndroidWearConnectionClient> {
        AndroidWearConnectionClient(
            get<ApplicationState>(),
            get<Context>(),
            get<DateTimeFormatProvider>(),
            get<Json>(),
            get<ILogger>(),
            get<IDateCalculator>(),
            get<ISettings>(),
            get<IAnalyticsReporter>(),
            get<CoroutineScope>(qualifier = named("coroutines_scope")),
        )
    }
}
