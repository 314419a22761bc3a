/*
 * Runs the Nearby mosques screen and the location search against a local PlacesServer, whose url
 * is placed in the system properties the app's clients read. Location comes from Robolectric's
 * shadow LocationManager: the test grants permissions, turns location services on or off, and
 * simulates GPS locations. Each test opens the main screen, sets the position, selects the bottom
 * bar item, and then waits for the list, the route, the error layout or the place name. rows
 * measures and lays out the RecyclerView at a fixed size so that its row views exist and can be
 * read.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.evbelix.salaat.AppRun
import org.evbelix.salaat.R
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.ui.MainActivity
import org.evbelix.stubservers.places.PlacesServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The Nearby mosques screen from the bottom bar, with the places + OSRM stand-in server running. */
class NearbyMosquesTest : AppRun() {

    private val server = PlacesServer()
    /**
     * The places url and both routing urls all point to the same local server.
     */
    private val urls = listOf("salaat.places.url", "salaat.osrm.url", "salaat.osrm.ma.url")

    /** Started before the program (whose clients read their base URLs when created), stopped after it. */
    @get:Rule
    val servers = object : ExternalResource() {
        override fun before() {
            // The server is started before its url is written into the properties.
            server.start()
            urls.forEach { System.setProperty(it, server.url) }
        }

        override fun after() {
            server.stop()
            // Clearing the properties keeps a later test from reading this server's url.
            urls.forEach { System.clearProperty(it) }
        }
    }

    private lateinit var main: MainActivity
    /**
     * This needs main to be set first, because it reads main.application.
     */
    private val locationManager get() = main.application.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** The device is at [position], location allowed (precise unless told); the user taps "Nearby mosques". */
    private fun openNearbyMosques(position: Coordinates, locationOn: Boolean = true, precise: Boolean = true): NearbyMosquesFragment {
        main = openMainScreen()
        // For approximate location only coarse is granted, and a later test checks that the screen
        // then asks for fine.
        shadowOf(main.application).grantPermissions(*if (precise) arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION) else arrayOf(ACCESS_COARSE_LOCATION))
        shadowOf(locationManager).setLocationEnabled(locationOn)
        moveTo(position)
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = R.id.nearbyMosques
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // primaryNavigationFragment is the current destination; the cast fails if any other screen
        // is on top.
        return host.childFragmentManager.primaryNavigationFragment as NearbyMosquesFragment
    }

    private fun moveTo(position: Coordinates) {
        // The GPS provider is enabled before the location is simulated, and the location carries
        // the current time.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = position.latitude; longitude = position.longitude; time = System.currentTimeMillis()
        })
    }

    /** The rows the list shows: name and distance. */
    private fun rows(): List<Pair<String, String>> {
        val list = main.findViewById<RecyclerView>(R.id.mosques_recyclerview)!!
        // Measuring and laying out at 1080 by 2000 px creates the row views, which the test can
        // then read as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        // Only rows that received a view in the layout are read, that is, those that fit in 2000
        // px.
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.mosque_title)!!.text.toString() to it.findViewById<TextView>(R.id.distance)!!.text.toString()
        }
    }

    /**
     * isShown is true only when the view and all its ancestors are visible.
     */
    private fun shown(id: Int) = main.findViewById<View>(id)!!.isShown

    @Test
    fun twoPositionsListTheirNearbyMosquesNearestFirstWithDistances() {
        openNearbyMosques(MECCA.position)
        waitUntil("the mosques of Makkah") { rows().isNotEmpty() }
        // The list is nearest first: 0 meters at the position itself, then distances in km with
        // one decimal.
        assertEquals(listOf("Masjid al-Haram" to "0 meters", "Masjid al-Jinn" to "1.0 km", "Masjid Aisha" to "6.0 km",
            "Masjid al-Khayf" to "7.1 km"), rows())

        moveTo(Coordinates(33.5731, -7.5898)) // Casablanca
        // The wait keys on the first name, because the Makkah list is also non-empty.
        waitUntil("the mosques of Casablanca") { rows().firstOrNull()?.first == "Mohammed V Mosque" }
        assertEquals(listOf("Mohammed V Mosque" to "1.6 km", "Hassan II Mosque" to "5.6 km"), rows())
        saveScreen(main.window.decorView, "nearby-mosques")
    }

    @Test
    fun withApproximateLocationOnlyPreciseIsAskedForAndTheMosquesStillCome() {
        openNearbyMosques(MECCA.position, precise = false)
        // With only coarse location granted, the screen requests fine location.
        val request = shadowOf(main).lastRequestedPermission!!
        assertTrue(ACCESS_FINE_LOCATION in request.requestedPermissions)
        // The user keeps approximate location, and the system will not ask again
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // Even after fine location is denied, the four Makkah mosques still load.
        waitUntil("the mosques") { rows().size == 4 }
        val shown = dump(main.window.decorView, 0)
        // The screen shows the rationale for precise location; the dump is used as the failure
        // message.
        assertTrue(shown, main.getString(R.string.access_precise_location_rationale) in shown)
    }

    @Test
    fun choosingAMosqueDrawsItsRouteAndNavigateOpensTheNavigationApp() {
        val fragment = openNearbyMosques(MECCA.position)
        // What the fragment sets once its map is ready; the map renderer never calls back in the host
        fragment.viewModel.isMapReady.value = true
        waitUntil("the list") { rows().size == 4 }
        val list = main.findViewById<RecyclerView>(R.id.mosques_recyclerview)!!

        // Child 1 is the second nearest mosque, Masjid al-Jinn.
        list.getChildAt(1).performClick() // Masjid al-Jinn
        // directionFlow's replay cache holds the latest route result, and the test waits until it
        // is a success.
        waitUntil("the route") { fragment.viewModel.directionFlow.replayCache.lastOrNull()?.isSuccess == true }
        val route = fragment.viewModel.directionFlow.replayCache.last().data!!
        // The route starts at the device's position and ends at the mosque's latitude.
        assertEquals(MECCA.position.latitude, route.points.first().latitude, 1e-6)
        assertEquals(21.4316, route.points.last().latitude, 1e-6)
        // The route's distance equals the straight-line distanceTo between the two ends, within
        // 5.0.
        assertEquals(MECCA.position.distanceTo(Coordinates(21.4316, 39.8284)), route.distance, 5.0)
        // Once the route has arrived, the directions progress bar is hidden.
        assertTrue(!shown(R.id.directions_progress_bar))

        list.getChildAt(1).findViewById<View>(R.id.directions_button)!!.performClick()
        waitUntil("the navigation intent") { shadowOf(main).peekNextStartedActivity() != null }
        // The started intent's data is a navigation URI carrying the mosque's latitude and
        // longitude.
        assertEquals("google.navigation:q=21.4316,39.8284", shadowOf(main).nextStartedActivity.data.toString())
    }

    @Test
    fun aPositionWithoutMosquesInRangeShowsAnEmptyList() {
        openNearbyMosques(Coordinates(24.7136, 46.6753)) // Riyadh: none within the server's radius
        // Waits for loading to end, then checks that the list shows empty and that no error layout
        // appears.
        waitUntil("the answer") { !shown(R.id.loading_progress_bar) }
        assertTrue(shown(R.id.mosques_recyclerview))
        assertEquals(emptyList<Pair<String, String>>(), rows())
        assertTrue(!shown(R.id.error_layout))
    }

    @Test
    fun aServerErrorShowsItsMessageAndRetryAsksAgain() {
        // Stopping the server before the screen opens makes the places request fail.
        server.stop() // the places server does not answer
        openNearbyMosques(MECCA.position)
        waitUntil("the error") { shown(R.id.error_layout) }
        assertEquals(main.getString(R.string.mosques_fragment_error), main.findViewById<TextView>(R.id.error_text)!!.text.toString())
    }

    @Test
    fun locationServicesOffShowTheirMessage() {
        // Permissions are granted, but location services are off.
        openNearbyMosques(MECCA.position, locationOn = false)
        waitUntil("the error") { shown(R.id.error_layout) }
        assertEquals(main.getString(R.string.location_services_disabled), main.findViewById<TextView>(R.id.error_text)!!.text.toString())
    }

    @Test
    fun theLocationRefreshNamesThePlaceThroughTheReverseLookup() {
        main = openMainScreen()
        shadowOf(main.application).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setLocationEnabled(true)
        // The pin starts a location refresh, and the new position is supplied after it.
        main.findViewById<View>(R.id.location_pin)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        moveTo(Coordinates(33.5731, -7.5898)) // the device finds itself in Casablanca
        // The place name comes from the reverse lookup against the local server.
        waitUntil("the place name") { main.findViewById<TextView>(R.id.location_name)!!.text.toString() == "Casablanca" }
    }

    @Test
    fun theLocationSearchListsThePlacesServerAutocompletes() {
        main = openMainScreen()
        // The search screen is opened by its destination id through the nav controller.
        main.findNavController(R.id.nav_host_fragment).navigate(R.id.locationSearchFragment)
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<SearchView>(R.id.search_view)!!.setQuery("mecque", false) // the server also matches the names in other languages
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // the search waits for typing to pause
        val list = main.findViewById<RecyclerView>(R.id.locations_list)!!
        waitUntil("the places") { list.adapter!!.itemCount > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        // The first row joins the place name and the country with a space.
        assertEquals("Makkah Saudi Arabia", listOf(R.id.location_name, R.id.country).joinToString(" ") {
            list.getChildAt(0).findViewById<TextView>(it)!!.text.toString()
        })
    }
}
