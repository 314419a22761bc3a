/*
 * Base class for tests that run the whole app the way a device does. A custom runner installs
 * content providers first. Before the lazily loaded application is created, start() resets
 * process-wide singletons, the clock, the zone and ANDROID_ID; tearDown() stops Koin and restores
 * the zone. Subclasses open MainActivity, often through openMainScreen, and use waitUntil to let
 * background threads finish while the main looper keeps running. NOW and MECCA fix the day and
 * place the tests rely on, and saveScreen writes a picture and a text dump of a view tree.
 */
package org.evbelix.salaat

import android.graphics.Bitmap
import android.graphics.Canvas
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
 * A test run of the program in its host, as a device starts it: the manifest's PelvaTixApplication (each test is a
 * new process), a fixed clock and zone; [openMainScreen] opens the launcher with Makkah as the main location.
 */
@RunWith(AppRun.ProvidersFirstRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(instrumentedPackages = ["org.threeten.bp"]) // its clock reads the device clock
abstract class AppRun {

    /** A device has an ANDROID_ID from its first boot; the host has none until one is put. */
    @Before
    fun start() {
        // The device's clock and zone: 09:00 in Makkah on the March equinox
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"))
        // Set before the application exists, so everything the app reads at start sees 09:00 in
        // Riyadh on NOW's day.
        SystemClock.setCurrentTimeMillis(NOW.toInstant().toEpochMilli())
        // Each test is a new process on a device: androidx.startup runs its initializers again
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // and WorkManager, one of them, is made anew
        listOf("sDefaultInstance", "sDelegatedInstance").forEach {
            // Clears both WorkManager singletons held in static fields, so the next initialization
            // builds a new one instead of reusing the previous test's.
            Class.forName("androidx.work.impl.WorkManagerImpl").getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        // Any fixed value serves; it is written before the app starts so the app finds one.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5f2b9c0d41e7a386")
        // A device's runtime has a default handler for uncaught exceptions (it logs them), which the app wraps
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("FATAL EXCEPTION: ${thread.name}"); e.printStackTrace() }
        // With LazyApplication ON, the application is created here, after the clock, zone and
        // singletons above are set.
        RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() {
        // The next test's application starts Koin again, which needs this one's global context
        // gone.
        stopKoin()
        TimeZone.setDefault(deviceZone)
    }

    /**
     * Initialized when JUnit constructs the test, before start() runs, so it keeps the zone the
     * host had.
     */
    private val deviceZone = TimeZone.getDefault()

    /** Runs the main looper until [done] holds, while the app's own threads work; fails after [timeoutMs]. */
    fun waitUntil(what: String, timeoutMs: Long = 15_000, done: () -> Boolean) {
        // The deadline is checked only while done() is false, so a condition that already holds
        // returns at once.
        val until = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            assertTrue("timed out waiting: $what", System.currentTimeMillis() < until)
            // Each round runs pending main-thread work, then sleeps 50 ms so the app's background
            // threads can progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    fun openMainScreen(): MainActivity {
        val koin = GlobalContext.get()
        // firstLaunch and the main location are set before the activity is built, so it opens with
        // them.
        koin.get<ISettings>().firstLaunch.value = false
        runBlocking { koin.get<ILocationRepository>().updateMainLocation(MECCA) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs what the activity posted during setup.
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * A device creates the manifest's content providers (androidx.startup, which starts Firebase) before
     * Application.onCreate; Robolectric does so only when its environment is told to.
     */
    class ProvidersFirstRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        /**
         * Turns provider installation on before super sets up the test, so providers exist when
         * the application is created.
         */
        override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
            val environment = (sandbox as AndroidSandbox).testEnvironment
            // Called by reflection on the environment's runtime class, as the declared type of
            // testEnvironment doesn't expose it.
            environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
                .invoke(environment, true)
            super.beforeTest(sandbox, method, bootstrappedMethod)
        }
    }

    companion object {
        /**
         * Riyadh is UTC+3, so NOW is 06:00 UTC.
         */
        val NOW: ZonedDateTime = ZonedDateTime.of(2026, 3, 20, 9, 0, 0, 0, ZoneId.of("Asia/Riyadh"))
        /**
         * The same coordinates the calculator tests use for Mecca.
         */
        val MECCA = Location("Makkah", Coordinates(21.4225, 39.8262), countryCode = "SA", zoneId = "Asia/Riyadh")

        /** Draws the view tree into a PNG and writes the text of its visible text views beside it. */
        fun saveScreen(root: View, name: String) {
            // A fixed portrait size; the measure specs are EXACTLY, so the tree lays out to it
            // whatever sizes its views ask for.
            val width = 1080; val height = 2340
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, width, height)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // Drawing depends on the measure and layout above, or the views have no size.
            root.draw(Canvas(bitmap))
            File("target").mkdirs()
            File("target/screen-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            File("target/screen-$name.txt").writeText(dump(root, 0))
        }

        fun dump(view: View, depth: Int): String {
            // An invisible or gone view is left out along with all its children.
            if (view.visibility != View.VISIBLE) return ""
            val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""
            // runCatching covers ids with no resource entry name, which then show no id.
            val id = if (view.id != View.NO_ID) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
            val line = "  ".repeat(depth) + view.javaClass.simpleName + id + text + "\n"
            // Children are dumped in order, one indent deeper.
            return line + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { dump(g.getChildAt(it), depth + 1) } } ?: "")
        }
    }
}
