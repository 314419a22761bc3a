/*
 * Hosts the app's main screen and runs the startup prompts. On first launch it hands off to the
 * setup wizard and finishes. Otherwise onCreate starts the update check and ad loading, wires the
 * bottom bar to navigation, and hides that bar on detail and picker screens. When resumed, it asks
 * for the battery-optimization exemption. Request code 1 ties that request to onActivityResult,
 * which may ask again. Each onStart refreshes translations and widgets, then runs the rating,
 * notification and exact-alarm checks. All three permission prompts are skipped once
 * settings.disableAllEvents is true.
 */
package org.evbelix.salaat.ui

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.preference.PreferenceManager
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.vorlonsoft.android.rate.AppCompatDialogManager
import com.vorlonsoft.android.rate.AppRate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.evbelix.salaat.App
import org.evbelix.salaat.AppUpdateChecker
import org.evbelix.salaat.NotificationHandler
import org.evbelix.salaat.R
import org.evbelix.salaat.ads.AdsHandler
import org.evbelix.salaat.ads.InterstitialPlacement
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.databinding.ActivityMainBinding
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.ui.adhan.adhanwallpaper.AdhanWallpaperSelectionFragment
import org.evbelix.salaat.ui.main.monthlytimes.CalendarPrayerTimesFragment
import org.evbelix.salaat.ui.main.monthlytimes.calendar.CalendarFragment
import org.evbelix.salaat.ui.main.monthlytimes.monthview.MonthlyPrayerTimesFragment
import org.evbelix.salaat.ui.main.text.adhkar.AdhkarReadingFragment
import org.evbelix.salaat.ui.main.text.hadith.HadithFragment
import org.evbelix.salaat.ui.settings.location.LocationSearchFragment
import org.evbelix.salaat.ui.settings.prayeralerts.adhanselection.AdhanSelectionFragment
import org.evbelix.salaat.ui.wizard.WizardActivity
import org.evbelix.salaat.util.alert
import org.evbelix.salaat.util.hasMarshmallow
import org.evbelix.salaat.util.hasOreo
import org.evbelix.salaat.util.hasS
import org.evbelix.salaat.util.setVisible
import org.evbelix.salaat.widget.service.WidgetUpdateService
import org.koin.android.ext.android.inject

class MainActivity : BaseActivity() {
    val settings: ISettings by inject()
    private val analyticsReporter: IAnalyticsReporter by inject()
    private val app: App by inject()
    private val appUpdateChecker: AppUpdateChecker by inject()
    private val notificationHandler: NotificationHandler by inject()
    private val adsHandler: AdsHandler by inject()
    private val logger: ILogger by inject()
    private val localStore: ILocalStore by inject()
    private val translationProvider: TranslationProvider by inject()

    /**
     * Shows a dialog that cannot be dismissed, only on Android S and above, while events are
     * enabled and the system denies exact alarms. "Yes" opens the exact-alarm settings screen.
     * "No" turns on disableAllEvents, which also silences the notification and
     * battery-optimization prompts from then on.
     */
    private suspend fun checkExactAlarmPermission() {
        // The double bang makes a missing AlarmManager throw here instead of failing later.
        val alarmManager = ContextCompat.getSystemService(this, AlarmManager::class.java)!!
        if (!settings.disableAllEvents.value && hasS()
            && !alarmManager.canScheduleExactAlarms()
        ) {
            analyticsReporter.reportEvent("alarm_permission_alert_shown", null)
            alert(
                titleId = R.string.alarm_permission_denied_title,
                message = R.string.alarm_permission_denied_message,
                yesButtonId = R.string.alarm_permission_denied_grant_button,
                yesCallback = {
                    Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).apply {
                        // The "package:" URI scopes the system screen to this app rather than
                        // listing every app.
                        data = Uri.parse("package:" + packageName)
                        startActivity(this)
                    }
                },
                noButtonId = R.string.alarm_permission_denied_no_button,
                noCallback = {
                    settings.disableAllEvents.value = true
                },
                isCancelable = false,
            )
        }
    }

    /**
     * Runs only on Oreo and above, while events are enabled, when notificationHandler reports a
     * problem with the channel settings. The "check_notifications" flag defaults to true, so a
     * fresh install is checked. Choosing "no" stores false, so this alert is never shown again.
     */
    private suspend fun checkNotificationSettings() {
        if (!settings.disableAllEvents.value &&
            localStore.getBoolean("check_notifications", true)
            && hasOreo() && !notificationHandler.checkNotificationChannelsSettings()
        ) {
            analyticsReporter.reportEvent("notifications_check_shown", null)
            alert(
                titleId = R.string.notifications_disabled_alert_title,
                message = R.string.notifications_disabled_alert_message,
                yesButtonId = R.string.notifications_disabled_alert_settings_button,
                yesCallback = {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, this.packageName)
                    this.startActivity(intent)
                },
                noButtonId = R.string.notifications_disabled_alert_no_button,
                noCallback = {
                    localStore.putBoolean("check_notifications", false)
                },
                isCancelable = false
            )
        }
    }

    /**
     * Asks the system to exempt this app from battery optimization. It does nothing if events are
     * disabled, if the user chose "don't ask again", below Marshmallow, or if the app is already
     * exempt.
     */
    private fun requestBackgroundExecutionAutorizationIfNeeded() {
        PreferenceManager.getDefaultSharedPreferences(this)
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        if (!settings.disableAllEvents.value &&
            !localStore.getBoolean("disable_background_optimization_alert", false) &&
            hasMarshmallow() &&
            !pm.isIgnoringBatteryOptimizations(packageName)
        ) {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:$packageName")
            try {
                // Request code 1 is the value onActivityResult matches to handle the user's
                // answer.
                startActivityForResult(intent, 1)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log("E/BATTERY: Opening ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS failed")
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * AppRate only counts launches and decides when to ask. The prompt itself is the Play in-app
     * review flow. The thresholds are at least 1 day since install and 10 launches, a remind
     * interval of 5, and 1 remind launch.
     */
    private suspend fun requestAppRating(scope: CoroutineScope) {
        try {
            val appRate = AppRate.with(this)
                .setDialogManagerFactory(AppCompatDialogManager.Factory())
                .setInstallDays(1)
                .setLaunchTimes(10)
                .setRemindInterval(5)
                .setRemindLaunchesNumber(1)
                .setDebug(false)
            // Records this launch in AppRate's counters before deciding whether to prompt.
            appRate.monitor()

            // Stops before prompting if the coroutine running this was cancelled, for example when
            // the activity was destroyed.
            if (!scope.isActive) return;

            // Debug is set to false above, so in practice shouldShowRateDialog alone decides.
            if (appRate.isDebug || appRate.shouldShowRateDialog()) {

                // Creates an instance of ReviewManager
                val manager =
                    ReviewManagerFactory.create(this)
                // Initiate request
                val request = manager.requestReview()
                // Launches the in-app review flow
                manager.launchReview(this, request)
            }
        } catch (e : Exception) {
            // Any failure in the rating or review calls is only logged as a warning, so rating
            // never breaks the screen.
            logger.w(e);
        }
    }

    /**
     * The result code is not trusted. The exemption state is read again from PowerManager after
     * the settings screen returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Unique requestCode identifying the request for disabling background optimization
        if (requestCode == 1) {
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            if (hasMarshmallow() && !pm.isIgnoringBatteryOptimizations(packageName)) {

                // The alert is suspend-based, so it runs in a coroutine tied to the activity's
                // lifecycle.
                lifecycleScope.launch {
                    alert(
                        titleId = R.string.battery_optimizations_alert_title,
                        message = R.string.battery_optimizations_alert_message,
                        yesButtonId = R.string.battery_optimizations_alert_re_request,
                        yesCallback = {
                            analyticsReporter.reportEvent("ignore_batter_optimizations_re_requested", null)
                            lifecycleScope.launchWhenResumed {
                                // Waits until the activity is resumed again before reopening the
                                // system request, which again returns with code 1. This can loop
                                // until the user grants the exemption or picks "don't ask again".
                                requestBackgroundExecutionAutorizationIfNeeded()
                            }
                        },
                        noButtonId = R.string.battery_optimizations_alert_dont_ask_again,
                        noCallback = {
                            analyticsReporter.reportEvent("ignore_batter_optimizations_denied", null)
                            localStore.putBoolean("disable_background_optimization_alert", true)
                        },
                        isCancelable = false
                    )
                }

            } else {
                // Reached when the app is now exempt, or below Marshmallow where no exemption
                // exists.
                analyticsReporter.reportEvent("ignore_batter_optimizations_granted", null)
            }
        }
    }

    /**
     * The theme is set before super.onCreate so that it applies when the views are inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)

        app.onStart()

        // On first launch the wizard replaces this screen. The early return skips all view and
        // navigation setup for the finishing activity.
        if (settings.firstLaunch.value) {
            startActivity(Intent(this, WizardActivity::class.java))
            finish()
            return
        }

        // The update check and ad setup run in separate coroutines so neither waits on the other.
        lifecycleScope.launch {
            appUpdateChecker.checkUpdate(activity = this@MainActivity)
        }

        lifecycleScope.launch {
            // An interstitial is loaded only when ad initialization reports success.
            if (adsHandler.initialize(activity = this@MainActivity)) {
                adsHandler.loadInterstitial(InterstitialPlacement.Main, this@MainActivity)
            }
        }

        // lays the content out behind the transparent status bar
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        window.statusBarColor = Color.TRANSPARENT

        // The layout is inflated through view binding. The bar is then looked up by ID for
        // navigation setup, and reached through binding in the fragment callback.
        val binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        // Selecting a bottom-bar item navigates to the matching destination, and the selection
        // follows navigation changes.
        bottomNavigation.setupWithNavController(navController)

        // The true argument makes the callback also fire for nested child fragments, not just
        // those added directly to this manager.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState)

                // Reading and monthly-calendar screens, and the adhan, location and wallpaper
                // pickers, hide the bar. Dialog fragments give null, so the bar keeps its current
                // state. Every other screen shows it.
                val bottomVisibility = when (f) {
                    is AdhkarReadingFragment,
                    is HadithFragment,
                    is CalendarPrayerTimesFragment,
                    is CalendarFragment,
                    is MonthlyPrayerTimesFragment -> false

                    is AdhanSelectionFragment,
                    is LocationSearchFragment,
                    is AdhanWallpaperSelectionFragment -> false

                    is DialogFragment -> null
                    else -> true
                } ?: return

                // we don't want to relayout constraint layout on every screen change
                // so we run these steps only if the visibility actually changes
                if (bottomVisibility != binding.bottomNavigation.isVisible) {
                    val transition = Slide()
                    // The nav host is excluded so only the bottom bar slides while the content
                    // area stays put.
                    transition.excludeTarget(R.id.nav_host_fragment, true)
                    TransitionManager.beginDelayedTransition(binding.rootView, transition)
                    binding.bottomNavigation.setVisible(bottomVisibility)
                }
            }
        }, true)

        // The background is replaced only when it is a MaterialShapeDrawable; other drawables are
        // left as they are.
        val bottomNavViewBackground = bottomNavigation.background
        if (bottomNavViewBackground is MaterialShapeDrawable) {
            // adjusts how the bottom bar's shadow is drawn
            bottomNavViewBackground.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_DEFAULT)
        }

        // Deferred until the activity is resumed, so the system battery dialog is not started
        // while the screen is still being created.
        lifecycleScope.launchWhenResumed {
            requestBackgroundExecutionAutorizationIfNeeded()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow behaves exactly like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Runs on every return to the foreground, not only on creation, so the rating counter and the
     * checks below repeat each time.
     */
    override fun onStart() {
        super.onStart()

        app.onResume()

        translationProvider.refreshLocalizedContext()

        WidgetUpdateService.launch(this, false)

        // Rating runs in its own coroutine and passes its scope in, so the isActive check inside
        // can see cancellation.
        lifecycleScope.launch {
            requestAppRating(this)
        }

        // Notification settings are checked before exact alarms, one after the other in the same
        // coroutine. If the user declines the alarm prompt, disableAllEvents becomes true, and the
        // next start skips both checks.
        lifecycleScope.launch {
            checkNotificationSettings()
            checkExactAlarmPermission()
        }
    }
}
