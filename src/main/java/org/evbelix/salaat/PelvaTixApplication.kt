package org.evbelix.salaat

import android.app.Application
import android.content.Context
import android.content.res.Resources

import kotlin.time.TimeSource

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.di.androidSpecificModule
import org.evbelix.salaat.di.initKoin
import org.evbelix.salaat.events.EventsReschedulerInitializer
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger
import org.evbelix.salaat.log.outerClassSimpleNameInternalOnlyDoNotUseKThxBye
import org.evbelix.salaat.push.SubscribeToFCMTopics
import org.evbelix.salaat.wearengine.HOSWearEngineManager
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.dsl.binds
import org.koin.dsl.module

class PelvaTixApplication : Application() {

    private val commonApp: App by inject() // Inject the shared app object
    private val appScope: AppCoroutineScope by inject()
    private val analyticsReporter: IAnalyticsReporter by inject()


    /**
     * Resources can be requested before onCreate has run initKoin, so until the flag is set the
     * platform resources are returned and the injected localizedContext is not touched.
     */
    override fun getResources(): Resources {
        return if (isKoinInitialized) localizedContext.resources else super.getResources()
    }

    private val localizedContext: LocalizedContext by inject {
        parametersOf(this@PelvaTixApplication)
    }
    var isKoinInitialized = false
    override fun onCreate() {
        super.onCreate()
        val appModule = module {
            // Registers this instance so definitions asking for Context or Application receive the
            // application itself.
            single { this@PelvaTixApplication } binds arrayOf(Context::class, Application::class)
        }

        initKoin(
            appModule,
            androidSpecificModule
        )
        // Set only after initKoin so getResources switches to the localized resources once
        // injection can resolve them.
        isKoinInitialized = true


        attachUncaughtExceptionHandler()

        commonApp.onStart()
        // the push topics follow the location's country; the watch gets the prayer data
        get<SubscribeToFCMTopics>()()
        get<HOSWearEngineManager>().init()
        // the hourly rescheduling of the events in the background
        EventsReschedulerInitializer(this).initialize()
        applyPrivacySettings()
        get<ObserveHijrahSettings>()()
    }

    /**
     * Crash reports and analytics follow their settings from the start; a change of the consent to
     * share data starts or stops the measurement SDKs at once.
     */
    private fun applyPrivacySettings() {
        val settings: ISettings = get()
        settings.crashReporting.observe().onEach { setCrashlyticsEnabled(it) }.launchIn(appScope)
        settings.analyticsReporting.observe().onEach { setAnalyticsEnabled(this, it) }.launchIn(appScope)
        settings.thirdPartyPartnersReporting.observe().distinctUntilChanged().drop(1)
            .onEach { applyThirdPartyTracking(it) }.launchIn(appScope)
        applyAdvancedSettings(settings)
    }

    /**
     * While the automatic choice is on, the device's maker sets the watchdog and alarm clock mode;
     * the watchdog's value starts or stops its service.
     */
    private fun applyAdvancedSettings(settings: ISettings) {
        AdvancedSettingsFilterFlow(settings.automaticAdvancedSettings.observe())
            .onEach { updateWatchdogSettings(settings, it) }.launchIn(appScope)
        settings.watchDogService.observe().distinctUntilChanged()
            .onEach { updateWatchdogService(this, it) }.launchIn(appScope)
    }

    @OptIn(KoinInternalApi::class)
    private fun attachUncaughtExceptionHandler() {
        appScope.launch {
            val start = TimeSource.Monotonic.markNow()
            var hasTimeout = false
            do {
                val currentHandler = Thread.getDefaultUncaughtExceptionHandler()!!
                val isRaltaTiaHandlerInstalled =
                    currentHandler.javaClass.name.contains("raltatia", ignoreCase = false)
                // The first pass always installs the wrapper and sets hasTimeout; later passes
                // wrap again only once a handler whose class name contains "raltatia" is the
                // default, keeping it in the chain.
                if (!hasTimeout || isRaltaTiaHandlerInstalled) {
                    hasTimeout = true
                    Thread.setDefaultUncaughtExceptionHandler(
                        GeneralExceptionHandler(
                            this@PelvaTixApplication,
                            currentHandler,
                            analyticsReporter,
                            getKoinScope().get<AppLifecycle>()
                        )
                    )
                }
                if (isRaltaTiaHandlerInstalled) {
                    break
                } else if (start.elapsedNow().inWholeSeconds > 5) {
                    // Not much time to wait for RaltaTia, if it fails then this uncaught exception handler is still setup, just without RaltaTia
                    break
                }
                // Polls every 100 ms until that wrap happens or more than 5 whole seconds, so at
                // least 6, have elapsed.
                delay(100)
            } while (true)
            val logger = Logger.logger
            val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
            if (logger.isLoggable(LogPriority.DEBUG)) {
                logger.log(tag, LogPriority.DEBUG, "Exception handler set")
            }
        }
    }
}
