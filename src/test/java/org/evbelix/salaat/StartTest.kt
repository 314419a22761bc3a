/*
 * Boots the program as a device would, through AppRun, and checks what the first screens show.
 * With no saved location, the launcher finishes and hands over to the wizard. With one, the main
 * screen opens on Today. The Today test compares the rows with the times that Koin's
 * ICalculationProvider gives for NOW and MECCA. The permission test denies the location request,
 * then reads both the repository and the view tree.
 */
package org.evbelix.salaat

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.AppInitializer
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.ui.MainActivity
import org.evbelix.salaat.ui.main.today.TodayFragment
import org.evbelix.salaat.ui.wizard.WizardActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.junit.runners.model.FrameworkMethod
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.io.File
import java.util.TimeZone
import java.lang.reflect.Method

/**
 * The program's start in its host: the manifest's PelvaTixApplication, then the launcher activity.
 * Each test leaves what the screen shows in target/screen-NAME.png and target/screen-NAME.txt.
 */
class StartTest : AppRun() {

    @Test
    fun firstLaunchOpensTheWizard() {
        assertNotNull("the Application starts Koin", GlobalContext.getOrNull())
        // With no saved location, MainActivity starts WizardActivity and finishes itself. The next
        // three lines check both.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(WizardActivity::class.java.name, next.component?.className)
        assertTrue(main.isFinishing)

        // The wizard is built from the very intent the launcher sent, so any extras in that intent
        // reach it.
        val wizard = Robolectric.buildActivity(WizardActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        saveScreen(wizard.window.decorView, "wizard")
    }

    @Test
    fun withAMainLocationTheMainScreenShowsToday() {
        val main = openMainScreen()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Today is where navigation starts: right after opening, the nav host's primary child
        // fragment must be a TodayFragment.
        assertTrue(host.childFragmentManager.primaryNavigationFragment is TodayFragment)
        assertEquals(4, main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.menu.size())
        saveScreen(main.window.decorView, "today")
    }

    @Test
    fun todayShowsTheCalculatedTimesAndTheNextPrayerForAFixedClockAndPlace() {
        val main = openMainScreen()

        // The expected times come from the same Koin provider the screen uses, so this checks
        // formatting and row order. Only the Dhuhr range below ties the result to real values.
        val expected = runBlocking { GlobalContext.get().get<ICalculationProvider>().getPrayerTimes(NOW.toLocalDate(), MECCA) }
        val rows = listOf(R.id.fajr_layout, R.id.sunrise_layout, R.id.dhuhr_layout, R.id.asr_layout, R.id.maghrib_layout, R.id.ishaa_layout)
        // Every row holds its time under the shared prayer_time id, so each is looked up inside
        // its own row, in order from Fajr to Ishaa.
        val shown = rows.map { main.findViewById<View>(it)!!.findViewById<TextView>(R.id.prayer_time)!!.text.toString() }
        assertEquals(expected.prayers.map { it.time.format(DateTimeFormatter.ofPattern("HH:mm")) }, shown)
        assertTrue(shown[2] in "12:20".."12:32") // Dhuhr in Makkah at the March equinox
        // 2026-03-20 is a Friday: the noon prayer is Jumua, 3 h 28 min away
        assertEquals("Jumua", main.findViewById<TextView>(R.id.next_prayer_name)!!.text.toString())
        // The seconds read zero, which shows that the fixed clock sits on a whole minute. The
        // leading minus marks a prayer still ahead.
        assertEquals("-03:28:00", main.findViewById<TextView>(R.id.remaining_time)!!.text.toString())
        // Its row is highlighted, and its label reads on it
        val next = main.findViewById<View>(R.id.dhuhr_layout)!!
        val label = next.findViewById<TextView>(R.id.prayer_label)!!.currentTextColor
        // The highlighted row's background must be a plain ColorDrawable for this cast to hold.
        // ColorUtils computes the contrast ratio from the luminance of both colours, and it must
        // reach at least 4.5.
        assertTrue(ColorUtils.calculateContrast(label, (next.background as ColorDrawable).color) >= 4.5)
    }

    @Test
    fun refreshWithTheLocationPermissionDeniedKeepsTheLocationAndPointsToTheSettings() {
        val main = openMainScreen()
        // Permissions are denied before the tap, so the pin's handler has to request them, and the
        // shadow records that request.
        shadowOf(main.application).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        main.findViewById<View>(R.id.location_pin)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The user denies the system dialog, which will not be shown again
        val request = shadowOf(main).lastRequestedPermission!!
        // Robolectric shows no system dialog, so the result is delivered by hand, with every
        // requested permission denied.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Makkah", main.findViewById<TextView>(R.id.location_name)!!.text.toString())
        // A refused refresh must overwrite neither the stored main location nor the label that
        // shows it.
        assertEquals(MECCA, runBlocking { GlobalContext.get().get<ILocationRepository>().getMainLocation().first() })
        // The snackbar is found as text anywhere in the dump. The dump is also the assertion's
        // message, so a failure shows what was on screen.
        val shown = dump(main.window.decorView, 0)
        assertTrue(shown, main.getString(R.string.access_location_snackbar) in shown)
    }
}
