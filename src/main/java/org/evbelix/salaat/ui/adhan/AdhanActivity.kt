/*
 * Runs the screen shown while the adhan plays. onCreate puts the window over the lock screen,
 * reads the prayer, fills the views and picks the background from the wallpaper setting. Every
 * exit path (stop button, nearby mosques button, back, volume long press) first broadcasts the
 * stop action to this app only, then closes the screen. showOverLockScreen is shared with the Fajr
 * alarm screen.
 */
package org.evbelix.salaat.ui.adhan

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.navigation.NavDeepLinkBuilder
import coil.load
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.R
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.events.AdhanPlayerService
import org.evbelix.salaat.data.settings.AdhanWallpaperType
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.databinding.ActivityAdhanBinding
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.BaseActivity
import org.evbelix.salaat.ui.MainActivity
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.util.getName
import org.koin.android.ext.android.inject

/**
 * The adhan screen, shown over the lock screen while [AdhanPlayerService] plays the adhan of the
 * prayer given by the "prayer" extra (an ordinal). Its look follows the adhan wallpaper setting;
 * the stop button and the back button stop the adhan, and so does a long press on a volume key while
 * its setting (volumeLongPressStopAdhan) is on.
 */
class AdhanActivity : BaseActivity() {

    private val translationProvider: TranslationProvider by inject()
    private val applicationState: ApplicationState by inject()
    private val remoteConfigProvider: IRemoteConfigProvider by inject()
    private val clockProvider: IClockProvider by inject()
    private val logger: ILogger by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showOverLockScreen()
        // The extra is a PrayerId ordinal; a missing extra gives 0, the first prayer, and a value
        // outside the enum's range throws.
        val prayer = PrayerId.values()[intent.getIntExtra("prayer", 0)]
        val binding = ActivityAdhanBinding.inflate(layoutInflater)
        setContentView(binding.root)

        with(binding) {
            prayerName.text = prayer.getName(translationProvider, false)
            // Falls back to the plain name only when the localized one is empty.
            locationName.text = applicationState.currentLocation.localizedName.ifEmpty { applicationState.currentLocation.name }
            // CustomWallpaper is matched with is because it carries its own url.
            when (val wallpaper = localSettings.adhanWallpaperType.value) {
                AdhanWallpaperType.DynamicWallpaperMorocco, AdhanWallpaperType.DynamicWallpaperOther -> {
                    background.setImageResource(prayer.getBackgroundImage())
                    // The photo depends on today's day of the year and the prayer; an empty result
                    // leaves mosqueImage as the layout draws it.
                    val picture = remoteConfigProvider.getTodaysPictureUrl(clockProvider.today().dayOfYear, prayer)
                    if (picture.isNotEmpty()) mosqueImage.load(picture)
                }
                AdhanWallpaperType.StaticWallpaper -> {
                    // The static and custom wallpapers hide the signal and mosque photo, leaving
                    // only the background.
                    signalImage.visibility = View.GONE
                    mosqueImage.visibility = View.GONE
                    background.setImageResource(prayer.getBackgroundImage())
                }
                is AdhanWallpaperType.CustomWallpaper -> {
                    signalImage.visibility = View.GONE
                    mosqueImage.visibility = View.GONE
                    // The stored url is parsed as a Uri and loaded with Coil.
                    background.load(Uri.parse(wallpaper.url))
                }
            }
            stopAdhanButton.setOnClickListener {
                stopAdhan()
                finish()
            }
            // Shown only while the remote config flag is true.
            nearbyMosquesButton.visibility =
                if (remoteConfigProvider.getBoolean("show_nearby_mosques_button_in_adhan")) View.VISIBLE else View.GONE
            nearbyMosquesButton.setOnClickListener {
                stopAdhan()
                // After the adhan stops, a deep-link pending intent opens MainActivity at the
                // nearbyMosques destination of nav_graph.
                NavDeepLinkBuilder(this@AdhanActivity)
                    .setComponentName(MainActivity::class.java)
                    .setGraph(R.navigation.nav_graph)
                    .setDestination(R.id.nearbyMosques)
                    .createPendingIntent()
                    .send()
                finish()
            }
        }

        // Replaces the default back handling, so back always stops the adhan before closing.
        onBackPressedDispatcher.addCallback(this) {
            logger.d("Back button pressed, stop Adhan")
            stopAdhan()
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only a long press counts, and only while the setting is on; a short press or any other
        // key goes to the default handling.
        if (event.isLongPress && localSettings.volumeLongPressStopAdhan.value &&
            (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        ) {
            stopAdhan()
            finish()
            // Returning true consumes the event.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun stopAdhan() {
        // setPackage limits delivery of the stop broadcast to this app's receivers.
        sendBroadcast(Intent(AdhanPlayerService.STOP_ACTION).setPackage(packageName))
    }
}

/** Shows the activity over the lock screen and turns the screen on (the adhan and the Fajr alarm screens). */
fun Activity.showOverLockScreen() {
    // setShowWhenLocked and setTurnScreenOn exist from API 27; older versions use the window flags
    // instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
        setShowWhenLocked(true)
        setTurnScreenOn(true)
    } else {
        @Suppress("DEPRECATION")
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
    }
}
