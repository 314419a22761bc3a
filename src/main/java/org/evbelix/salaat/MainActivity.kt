/*
 * Hosts the app's Compose UI and sends deeplinks, carried as a JSON string extra, to the injected
 * DeeplinkHandler, both at launch and when a new intent reaches the running activity. On creation
 * it also starts an update check and an app-rating flow in the lifecycle scope, so both are
 * cancelled with the activity. The update checker comes from a Koin scope with the id "ui" that is
 * bound to this activity and built on first use.
 */
package org.evbelix.salaat

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory
import com.vorlonsoft.android.rate.AppRate
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.evbelix.salaat.di.UiScopeQualifier
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.logcat
import org.evbelix.salaat.ui.core.BaseActivity
import org.evbelix.salaat.ui.navigation.DeeplinkHandler
import org.evbelix.salaat.ui.navigation.DeeplinkHandler.Deeplink
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.core.scope.Scope

class MainActivity : BaseActivity() {

    /**
     * Built on first access. getOrCreateScope returns the existing scope with this id if there is
     * one, rather than creating a second.
     */
    private val uiScope: Scope by lazy { getKoin().getOrCreateScope("ui", UiScopeQualifier, this) }
    private val deeplinkHandler: DeeplinkHandler by inject()
    private val appUpdateChecker: AppUpdateChecker by lazy { uiScope.get<AppUpdateChecker>() }
    private val json: Json by inject()

    /**
     * The extra is removed after handling, so a later call with the same Intent object finds
     * nothing and does not repeat the navigation. A malformed value makes decodeFromString throw,
     * and this method does not catch it.
     */
    fun consumeDeeplink(intent: Intent) {
        val deeplinkValue = intent.getStringExtra("deeplink")
        if (deeplinkValue != null) {
            deeplinkHandler.handle(json.decodeFromString<Deeplink>(deeplinkValue))
            intent.removeExtra("deeplink")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen must be installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        val intent = getIntent()
        consumeDeeplink(intent)
        setContent {
            AppComposable()
        }
        lifecycleScope.launch {
            appUpdateChecker.checkUpdate(this@MainActivity)
        }
        requestAppRating()
    }

    private fun requestAppRating() {
        lifecycleScope.launch {
            try {
                val appRate = AppRate.with(this@MainActivity)
                // AppRate only tracks the conditions; the prompt itself is Play's in-app review
                appRate.setDialogManagerFactory(RateDialogManagerFactory())
                    .setInstallDays(1)
                    .setRemindInterval(5)
                    .setRemindLaunchesNumber(1)
                    .monitor()
                val shouldShowRateDialog = appRate.shouldShowRateDialog()
                // Skips the review if the coroutine was cancelled while AppRate was running.
                if (isActive && shouldShowRateDialog) {
                    val reviewManager = ReviewManagerFactory.create(this@MainActivity)
                    val reviewInfo = reviewManager.requestReview()
                    reviewManager.launchReview(this@MainActivity, reviewInfo)
                }
            } catch (e: Exception) {
                // Failures from AppRate or the review API are only logged, so they never stop
                // onCreate.
                logcat(LogPriority.WARN) { "Failed to request app rating\n" + e.stackTraceToString() }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent() returning the latest intent instead of the one that started the
        // activity.
        setIntent(intent)
        consumeDeeplink(intent)
    }
}
