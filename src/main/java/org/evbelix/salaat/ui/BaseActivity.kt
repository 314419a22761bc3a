/*
 * Keeps every screen's locale, layout direction and orientation tied to the app settings.
 * attachBaseContext wraps the context with createLocalizedContext before onCreate runs. onCreate
 * then starts third-party networks in the background, re-applies the configuration if the locale
 * still disagrees, locks phones to portrait, and restarts the activity when the language or
 * numerals setting changes. onResume syncs the JVM default locale. onActivityResult fans each
 * result out to one-shot callbacks.
 */
package org.evbelix.salaat.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.R
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.thirdpartysdks.ThirdPartyNetwork
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {

    val localSettings: ISettings by inject()
    private val appState: ApplicationState by inject()
    private val analyticsReporter: IAnalyticsReporter by inject()
    private val logger: ILogger by inject()
    /**
     * Each callback runs on the next onActivityResult and the list is then cleared, so a callback
     * must be added again for every request.
     */
    val resultCallbacks: ArrayList<(Int, Int, Intent?) -> Unit> = arrayListOf()
    /**
     * Lazy, so Koin resolves all ThirdPartyNetwork bindings only on first use, inside onCreate's
     * background coroutine.
     */
    private val thirdPartyNetworks: List<ThirdPartyNetwork> by lazy { getKoin().getAll() }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on Dispatchers.Default, off the main thread, and calls startIfNeeded(false) on
        // every network.
        this.lifecycleScope.launch(Dispatchers.Default) {
            thirdPartyNetworks.forEach { it.startIfNeeded(false) }
        }

        // The resource locale's language is compared with the settings language. A mismatch is
        // recorded in Crashlytics as a non-fatal exception before the configuration is corrected.
        if (currentLocale.language != localSettings.language.value){
            try {
                FirebaseCrashlytics.getInstance().log("E/ACTIVITY: activity name: ${this::class.java.simpleName}")
                FirebaseCrashlytics.getInstance().recordException(Exception("Base activity language different from app language!!!, activity language: ${currentLocale.language}, app language: ${localSettings.language.value}"))
            } catch (e: Exception) {
            }
            // Align this activity's resources with the app language
            resources.updateConfiguration(createLocalizedContext(this, localSettings.language.value, appState.currentLocation.countryCode).resources.configuration, resources.displayMetrics)
        }
        // Only configurations where R.bool.is_tablet is false are forced to portrait. An
        // IllegalStateException from that call is reported, not rethrown.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            try {
                this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } catch (e: IllegalStateException) {
                analyticsReporter.reportError(e)
            }

        }

        lifecycleScope.launch {
            // drop(1) skips the first emission of each deduplicated flow, so only later changes
            // restart the activity. It restarts by finishing and relaunching the same intent,
            // which rebuilds it with the new locale.
            merge(
                localSettings.language.observe().distinctUntilChanged().drop(1),
                localSettings.numeralsSystem.observe().distinctUntilChanged().drop(1)
            ).onEach {
                logger.i("recreate activity du to language change")
                finish()
                startActivity(intent)
            }.launchIn(this)
        }

    }

    /**
     * localSettings and appState are Koin lazy delegates, so they are resolved here, before
     * onCreate.
     */
    final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(createLocalizedContext(newBase, localSettings.language.value , appState.currentLocation.countryCode))
    }

    /**
     * The first locale of the current resource configuration. The !! throws if the locale list is
     * empty.
     */
    val currentLocale: Locale
        get() = ConfigurationCompat.getLocales(resources.configuration).get(0)!!

    @CallSuper
    final override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Uses RTL only when localSettings.isArabic() is true, and LTR otherwise. This runs after
        // the subclass's onCreate, so the content view already exists.
        findViewById<View>(android.R.id.content)!!.layoutDirection = if (localSettings.isArabic()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }

    final override fun onResume() {
        super.onResume()
        // Resets Locale.getDefault() to this activity's resource locale each time the activity
        // resumes.
        Locale.setDefault(currentLocale)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultCallbacks.forEach { bloc -> bloc(requestCode, resultCode, data) }
        resultCallbacks.clear()
    }
}
