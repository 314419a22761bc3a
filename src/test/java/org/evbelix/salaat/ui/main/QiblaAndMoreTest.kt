/*
 * Drives the real MainActivity, opened by AppRun's openMainScreen, through the bottom navigation
 * bar. It covers the Qibla compass screen and the More screen with its Hadith, Adhkar and Calendar
 * destinations. Helpers select a bar item, take the top fragment of the NavHostFragment, feed
 * sensor events straight to every registered listener, and click Compose buttons through their
 * semantics actions. Each interaction is followed by idling the paused main looper by simulated
 * time, so that posted work runs before the assertions. Screens that load off the main thread are
 * polled with waitUntil or sleep-and-idle loops.
 */
package org.evbelix.salaat.ui.main

import android.content.Context
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.app.Dialog
import androidx.fragment.app.Fragment
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.settings.ISettings
import org.koin.core.context.GlobalContext
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.evbelix.salaat.AppRun
import org.evbelix.salaat.R
import org.evbelix.salaat.ui.MainActivity
import org.evbelix.salaat.ui.main.today.TodayFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import java.time.Duration

/** The bottom bar's Qibla and More items, from the main screen as a user taps them. */
class QiblaAndMoreTest : AppRun() {

    /**
     * This is read on each use, so it always returns the current application's sensor service.
     */
    private val sensorManager get() = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * idleFor moves the main looper's clock forward by ms and runs every task due within that
     * time, including delayed ones.
     */
    private fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun MainActivity.tap(item: Int): Fragment {
        findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = item
        idle()
        return shown()
    }

    /**
     * The last child fragment is the one navigation added most recently, which is the screen on
     * top.
     */
    private fun MainActivity.shown(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments.last()

    /** A device whose compass is the accelerometer with the magnetometer. */
    private fun addCompassSensors() {
        // Both sensors are needed; without them the Qibla screen shows the not-supported alert
        // checked in a later test.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD))
    }

    /** Lying flat, its top toward magnetic east: the field points to the device's left (its -x). */
    private fun headEast() {
        // Events go straight to the listeners already registered, so the Qibla screen must be
        // showing before this is called.
        val listeners = shadowOf(sensorManager).listeners
        // Gravity along +z means the device lies flat and face up.
        val gravity = SensorEventBuilder.newBuilder(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), floatArrayOf(0f, 0f, 9.81f)).build()
        val field = SensorEventBuilder.newBuilder(sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), floatArrayOf(-30f, 0f, -25f)).build()
        listeners.forEach { it.onSensorChanged(gravity) }
        // Gravity is sent first and the field second, so both readings are in place when the field
        // event arrives.
        listeners.forEach { it.onSensorChanged(field) }
        idle()
    }

    private fun accuracy(level: Int) {
        val magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        shadowOf(sensorManager).listeners.forEach { it.onAccuracyChanged(magnetometer, level) }
        idle()
    }

    /**
     * Brings any angle into the range 0 until 360. For example, -90 gives ((-90 % 360) + 360) %
     * 360 = 270, and 450 gives 90.
     */
    private fun degrees(angle: Float) = ((angle % 360) + 360) % 360

    @Test
    fun qiblaShowsTheBearingOfThePlaceAndTurnsWithTheCompass() {
        addCompassSensors()
        val main = openMainScreen()
        val qibla = main.tap(R.id.qibla).requireView()
        assertEquals("Makkah", qibla.findViewById<TextView>(R.id.location_name)!!.text.toString())

        headEast()
        // True heading = 90 + declination; the dial turns north back up, the arrow points 287.33 (the qibla
        // bearing from these coordinates, 330 m east of the Kaaba) from true north
        val declination = GeomagneticField(MECCA.position.latitude.toFloat(), MECCA.position.longitude.toFloat(), 0f,
            NOW.toInstant().toEpochMilli()).declination
        // Facing magnetic east with declination d gives a true heading of 90 + d. The dial rotates
        // by -(90 + d), which is 270 - d after normalising, so north stays up. The 1 degree
        // tolerance absorbs float error.
        assertEquals(degrees(270f - declination), degrees(qibla.findViewById<View>(R.id.compass_outer)!!.rotation), 1f)
        // The arrow's rotation is the qibla bearing minus the true heading: 287.33 - (90 + d).
        // With d = 2 that is 195.33.
        assertEquals(degrees(287.33f - 90f - declination), degrees(qibla.findViewById<View>(R.id.compass_arrow)!!.rotation), 1f)
        saveScreen(main.window.decorView, "qibla")
    }

    @Test
    fun anInaccurateCompassAsksForCalibrationUntilItIsAccurate() {
        addCompassSensors()
        val main = openMainScreen()
        val quality = main.tap(R.id.qibla).requireView().findViewById<TextView>(R.id.compass_quality)!!

        // Low magnetometer accuracy changes the quality label and opens a calibration dialog.
        accuracy(SensorManager.SENSOR_STATUS_ACCURACY_LOW)
        assertEquals(main.getString(R.string.qibla_fragment_low_accuracy), quality.text.toString())
        // getLatestDialog returns the most recently created dialog, which here is the calibration
        // one.
        val calibration = ShadowDialog.getLatestDialog()
        assertTrue(calibration.isShowing)
        // The hint is searched in the dumped text of the dialog's view tree rather than looked up
        // by a view id.
        assertTrue(dump(calibration.window!!.decorView, 0).contains(main.getString(R.string.compass_calibration_hint)))

        accuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
        assertEquals(main.getString(R.string.qibla_fragment_high_accuracy), quality.text.toString())
        // The same dialog object is checked again: reaching high accuracy dismisses it.
        assertFalse(calibration.isShowing)
    }

    @Test
    fun aDeviceWithoutACompassGetsTheAlertWhoseButtonLeavesTheQibla() {
        // No compass sensors are added in this test, so opening Qibla shows the not-supported
        // alert.
        val main = openMainScreen()
        main.tap(R.id.qibla)

        val alert = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(main.getString(R.string.compass_not_supported_dialog),
            alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The positive button leaves Qibla; after idling, the top fragment is the Today screen.
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE)!!.performClick()
        idle()
        assertTrue(main.shown() is TodayFragment)
    }

    /** The Compose root's merged semantics nodes, as a user's screen reader would list them. */
    private fun composeNodes(view: View): List<SemanticsNode> {
        // Searches depth-first for the first view that is a RootForTest, the Compose host; any
        // later Compose root is ignored.
        fun find(v: View): RootForTest? = v as? RootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // Returns the whole semantics tree with parents before children. The !! fails the test
        // when the view holds no Compose content.
        return all(find(view)!!.semanticsOwner.rootSemanticsNode)
    }

    /**
     * Text is a list of strings, so joining it gives one string per node; a node without text
     * gives null.
     */
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString()

    /** Taps a button of the More screen (shown) and returns the screen it opens. */
    private fun MainActivity.openFromMore(title: Int): Fragment {
        // single fails when no node, or more than one node, shows exactly that title.
        val button = composeNodes(shown().requireView()).single { it.text() == getString(title) }
        // Invokes the OnClick semantics action, the same action a tap on the node would run.
        button.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        return shown()
    }

    private fun MainActivity.back() {
        onBackPressedDispatcher.onBackPressed()
        idle()
    }

    @Test
    fun moreShowsFiveButtonsAndOpensHadithAdhkarAndCalendar() {
        val main = openMainScreen()
        val more = main.tap(R.id.fragment_more).requireView()
        val titles = listOf(R.string.hadith_fragment_title, R.string.adhkar_fragment_title, R.string.calendar_fragment_title,
            R.string.settings_fragment_title, R.string.troubleshooting_fragment_title).map { main.getString(it) }
        // Keeping only the nodes whose text is one of the titles checks both that all five buttons
        // are present and that they appear in this order.
        assertEquals(titles, composeNodes(more).mapNotNull { it.text() }.filter { it in titles })

        // The simple class names are compared, since these fragment classes are not imported here.
        assertEquals("HadithFragment", main.openFromMore(R.string.hadith_fragment_title).javaClass.simpleName)
        // Back returns to More, so the next button can be found there.
        main.back()
        assertEquals("AdhkarFragment", main.openFromMore(R.string.adhkar_fragment_title).javaClass.simpleName)
        main.back()
        assertEquals("CalendarPrayerTimesFragment", main.openFromMore(R.string.calendar_fragment_title).javaClass.simpleName)
    }

    /**
     * Returns the view and all its descendants in pre-order, whereas findViewById returns only the
     * first match.
     */
    private fun View.descendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun theCalendarShowsAMonthADaysSixTimesAndOpensTheMonthlyTable() {
        val main = openMainScreen()
        main.tap(R.id.fragment_more)
        val calendar = main.openFromMore(R.string.calendar_fragment_title).requireView()
        // The month page: one cell a day, the Hijri day first and the Gregorian day under it
        val days = calendar.descendants().filter { it.id == R.id.main_day && (it.parent as View).isShown }
        // A Hijri month has 29 or 30 days; the day count is used as the failure message.
        assertTrue(days.size.toString(), days.size in 29..30)

        // The cell whose Gregorian day is 25 must be 25 March 2026, since the expected times below
        // are computed for that date.
        val day25 = days.map { it.parent as View }.single { it.text(R.id.secondary_day) == "25" }
        (day25.parent as View).performClick()
        idle()
        saveScreen(main.window.decorView, "calendar")
        // The expected times come from the same ICalculationProvider the app gets from Koin,
        // computed for MECCA.
        val expected = runBlocking { GlobalContext.get().get<ICalculationProvider>().getPrayerTimes(LocalDate.of(2026, 3, 25), MECCA) }
        val rows = listOf(R.id.fajr_time, R.id.sunrise_time, R.id.dhuhr_time, R.id.asr_time, R.id.maghrib_time, R.id.ishaa_time)
        // The six rows, in prayer order and formatted HH:mm, must match the provider's prayers in
        // the same order.
        assertEquals(expected.prayers.map { it.time.format(DateTimeFormatter.ofPattern("HH:mm")) }, rows.map { calendar.text(it) })

        calendar.findViewById<View>(R.id.monthly_view_button)!!.performClick()
        idle()
        val table = main.shown().requireView()
        val lines = table.findViewById<RecyclerView>(R.id.times_recycler_view)!!
        // The month's times are computed off the main thread: a spinner shows until they come
        repeat(100) { if (lines.adapter!!.itemCount == 0) { Thread.sleep(50); idle(50) } }
        // The monthly table has one line per day of the Hijri month counted on the calendar page.
        assertEquals(days.size, lines.adapter!!.itemCount)
        assertTrue(lines.isShown)
        saveScreen(main.window.decorView, "monthly")
    }

    @Test
    fun theHadithTextSettingsScaleTheTextUpTo1point3AndTurnVowelMarksOff() {
        val main = openMainScreen()
        main.tap(R.id.fragment_more)
        val hadith = main.openFromMore(R.string.hadith_fragment_title).requireView()
        val text = hadith.findViewById<TextView>(R.id.hadith_text)!!
        // A height of 0 would mean the text was never laid out, which would make the size check
        // meaningless.
        assertTrue("the hadith's text shows", text.height > 0)
        val size = text.textSize
        hadith.findViewById<View>(R.id.settings_button)!!.performClick()
        idle()
        val sheet = (ShadowDialog.getLatestDialog() as Dialog).window!!.decorView
        val larger = sheet.findViewById<View>(R.id.increase_font)!!
        // Clicks only while the button is enabled, since it disables itself at the largest scale;
        // the 10 tries bound the loop.
        repeat(10) { if (larger.isEnabled) { larger.performClick(); idle() } }

        val settings = GlobalContext.get().get<ISettings>()
        assertEquals(1.3f, settings.hadithDhikrTextScale.value, 0.03f)
        // The displayed size is the starting size times the stored scale, within half a pixel.
        assertEquals(size * settings.hadithDhikrTextScale.value, text.textSize, 0.5f)
        sheet.findViewById<View>(R.id.arabic_vowel_marks)!!.performClick()
        idle()
        // The vowel-mark setting starts true, so a single click turns it false.
        assertFalse(settings.displayArabicVowelMarks.value)
    }

    /** Opens the text settings sheet of the reader [screen] and returns it. */
    private fun settingsSheet(screen: View): View {
        screen.findViewById<View>(R.id.settings_button)!!.performClick()
        idle()
        // The sheet is a dialog, and its controls live under the window's decor view.
        return (ShadowDialog.getLatestDialog() as Dialog).window!!.decorView
    }

    @Test
    fun aFrenchUserFindsTheUntranslatedHadithOnlyWithItsSwitchOnAndReadsItWithVowelMarksUntilTurnedOff() {
        // The language is set before the main screen opens, so the hadith screen opens with French
        // translations.
        GlobalContext.get().get<ISettings>().language.value = "fr"
        val main = openMainScreen()
        main.tap(R.id.fragment_more)
        val hadith = main.openFromMore(R.string.hadith_fragment_title).requireView()
        val search = hadith.findViewById<SearchView>(R.id.search_view)!!
        val results = hadith.findViewById<RecyclerView>(R.id.hadiths_list)!!
        // Clears the query first, so that searching the same words again produces a new result
        // list. It then waits for exactly count results and returns their text views.
        fun find(words: String, count: Int): List<TextView> {
            search.setQuery("", false)
            idle(500)
            search.setQuery(words, false)
            waitUntil("$count results") { idle(100); results.adapter!!.itemCount == count }
            return results.descendants().filter { it.id == R.id.text }.map { it as TextView }
        }
        // The search button expands the SearchView so it can take a query.
        search.findViewById<View>(androidx.appcompat.R.id.search_button)!!.performClick()
        // "believes": in the translated hadith 6018 and in the untranslated one
        assertEquals(listOf("Que celui qui croit en Allah et au Jour dernier dise du bien ou se taise."), find("يؤمن", 1).map { it.text.toString() })

        // Turns the untranslated switch on, then dismisses the sheet so the list can be searched
        // again.
        settingsSheet(hadith).findViewById<View>(R.id.untranslated_switch)!!.performClick()
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        // With untranslated hadiths included, the same search gives two results; the one picked
        // has no French text and shows its Arabic with vowel marks.
        val untranslated = find("يؤمن", 2).single { it.text.toString() == "لَا يُؤْمِنُ أَحَدُكُمْ حَتَّى يُحِبَّ لِأَخِيهِ مَا يُحِبُّ لِنَفْسِهِ" }
        (untranslated.parent as View).performClick()
        idle()
        val text = hadith.findViewById<TextView>(R.id.hadith_text)!!
        assertEquals("لَا يُؤْمِنُ أَحَدُكُمْ حَتَّى يُحِبَّ لِأَخِيهِ مَا يُحِبُّ لِنَفْسِهِ", text.text.toString())

        settingsSheet(hadith).findViewById<View>(R.id.arabic_vowel_marks)!!.performClick()
        idle()
        // With vowel marks off, the same hadith is shown without its diacritics.
        assertEquals("لا يؤمن أحدكم حتى يحب لأخيه ما يحب لنفسه", text.text.toString())
    }

    @Test
    fun nextShowsTheSecondMorningDhikrWithItsVowelMarksUntilTheyAreTurnedOff() {
        val main = openMainScreen()
        main.tap(R.id.fragment_more)
        main.openFromMore(R.string.adhkar_fragment_title).requireView().findViewById<View>(R.id.morning_remembrance_button)!!.performClick()
        idle()
        val reader = main.shown().requireView()
        val pages = reader.findViewById<RecyclerView>(R.id.adhkar_recycler_view)!!
        // Returns the text of the first fully visible page. When no page is fully visible, the
        // safe call yields null and toString turns it into "null", which matches none of the
        // waits.
        fun page(): String {
            val layout = pages.layoutManager as LinearLayoutManager
            return layout.findViewByPosition(layout.findFirstCompletelyVisibleItemPosition())?.findViewById<TextView>(R.id.dhikr_text)?.text.toString()
        }
        // Pages fill in asynchronously, so the test idles the looper and polls.
        waitUntil("the first Morning dhikr") { idle(100); "أصبحنا وأصبح الملك لله" in page() }

        reader.findViewById<View>(R.id.next_dhikr_button)!!.performClick()
        // The next button moves the reader to the second dhikr.
        waitUntil("the second Morning dhikr") { idle(100); "اللَّهُمَّ بِكَ أَصْبَحْنَا، وَبِكَ أَمْسَيْنَا، وَبِكَ نَحْيَا، وَبِكَ نَمُوتُ، وَإِلَيْكَ النُّشُورُ" in page() }

        settingsSheet(reader).findViewById<View>(R.id.arabic_vowel_marks)!!.performClick()
        // Turning vowel marks off changes the page that is already shown, without navigating.
        waitUntil("the dhikr without vowel marks") { idle(100); "اللهم بك أصبحنا، وبك أمسينا، وبك نحيا، وبك نموت، وإليك النشور" in page() }
    }
}
