/*
 * Builds a screen that shows nearby mosques as a list next to an embedded map, with both driven by
 * flows from NearbyMosquesViewModel. bindViews ties each view to one view-model flow inside the
 * given lifecycle scope: list visibility, error text, markers, route, camera bounds and user
 * location. Clicks and selections go back to the view model through adapter callbacks and
 * retryChannel. isMapReady is set to true once map setup has run and set back to false in
 * onDestroyView, so the view model tracks map readiness across view recreation.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.commit
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.evbelix.databinding.bindTextIn
import org.evbelix.databinding.bindVisibility
import org.evbelix.salaat.R
import org.evbelix.salaat.ads.AdsHandler
import org.evbelix.salaat.databinding.FragmentNearbyMosquesBinding
import org.evbelix.salaat.ui.BaseFullFragment
import org.evbelix.salaat.ui.getDrawableCompat
import org.evbelix.salaat.util.showSnackBar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.ldralighieri.corbind.view.clicks

class NearbyMosquesFragment : BaseFullFragment<NearbyMosquesViewModel>(R.layout.fragment_nearby_mosques) {

    override val viewModel: NearbyMosquesViewModel by viewModel()
    private val adsHandler: AdsHandler by inject()
    /**
     * Lazy, so one wrapper and its map fragment are kept for the whole life of this fragment
     * instance, even across view recreation.
     */
    internal val mapFragmentWrapper by lazy { MapFragmentWrapper(requireContext()) }

    @SuppressLint("MissingPermission")
    override fun LifecycleCoroutineScope.bindViews() {
        val bindScope = this
        with(FragmentNearbyMosquesBinding.bind(requireView())) {
            // Both callbacks only forward to the view model; the adapter itself holds no selection
            // or navigation logic.
            val adapter = NearbyMosquesAdapter(viewLifecycleOwner.lifecycleScope, { viewModel.selectMosque(it) }, { viewModel.openNavigation(it) })
            // Null unless takeIfShouldShowAds returns a value and some provider exposes a non-null
            // native ads adapter; the first such adapter wins, otherwise the plain adapter is
            // used.
            val adsAdapter = (adsHandler.takeIfShouldShowAds()?.providers?.firstNotNullOfOrNull { it.nativeAdsAdapter })
            mosquesRecyclerview.adapter = adsAdapter ?: adapter
            mosquesRecyclerview.layoutManager = LinearLayoutManager(mosquesRecyclerview.context)
            mosquesRecyclerview.addItemDecoration(
                DividerItemDecoration(mosquesRecyclerview.context, (mosquesRecyclerview.layoutManager as LinearLayoutManager).orientation).apply {
                    setDrawable(mosquesRecyclerview.context.getDrawableCompat(R.drawable.list_divider))
                }
            )
            // Fall back to the plain adapter once ads get paused
            adsHandler.areAdsPaused.filter { it }.onEach { mosquesRecyclerview.adapter = adapter }.launchIn(bindScope)

            // Because the wrapper is lazy, its fragment may already be attached after the view is
            // recreated, and this check keeps it from being added to childFragmentManager a second
            // time.
            if (!mapFragmentWrapper.fragment.isAdded) {
                childFragmentManager.commit {
                    add(R.id.map, mapFragmentWrapper.fragment)
                }
            }
            // The map calls run in sequence in one coroutine, and isMapReady is set only after the
            // style, marker listener and inset collection have been set up.
            bindScope.launch {
                mapFragmentWrapper.getMapAsync()
                // Apply the map style defined in R.raw.map_style
                mapFragmentWrapper.setMapStyle(R.raw.map_style)
                mapFragmentWrapper.setOnMarkerClickListener { it?.let(NearbyMosquesPinClickHandler(this@NearbyMosquesFragment)) }
                // Launched into this coroutine's own scope, so padding updates are a child of the
                // map setup job and end with bindScope.
                systemInsets.onEach { NearbyMosquesPaddingUpdater(this@NearbyMosquesFragment)(it) }.launchIn(this)
                viewModel.isMapReady.value = true
            }
            // Each click is pushed with tryEmit, which returns at once instead of suspending the
            // click collector.
            retryButton
                .clicks()
                .onEach { viewModel.retryChannel.tryEmit(Unit) }
                .launchIn(bindScope)


            // Each of the three views is bound to a different state flag of the same mosques flow.
            mosquesRecyclerview.bindVisibility(bindScope, viewModel.mosques.map { it.isSuccess })
            loadingProgressBar.bindVisibility(bindScope, viewModel.mosques.map { it.isLoading })
            errorLayout.bindVisibility(bindScope, viewModel.mosques.map { it.isError })
            // Only error states reach ErrorMessageFlow, so the text keeps the last error while
            // loading or success is shown.
            errorText.bindTextIn(bindScope, ErrorMessageFlow(viewModel.mosques.filter { it.isError }, this@NearbyMosquesFragment))
            // The plain adapter is updated even while the ads adapter is attached, so switching
            // back on pause shows current data.
            viewModel.mosques.filter { it.isSuccess }
                .onEach { MosqueListUpdater(adapter).update(it) }
                .launchIn(bindScope)
            viewModel.selectedMosque.onEach(SelectedMosqueUpdater(adapter)::update)
                .launchIn(bindScope)
            bindScope.launch {
                viewModel.currentLocation.collect {
                    mapFragmentWrapper.moveUserLocation(it)
                }
            }
            bindScope.launch {
                // Any route that is not a success, whether loading or error, clears the drawn
                // route by passing an empty list.
                viewModel.directionFlow.collect { route ->
                    mapFragmentWrapper.drawRoute(
                        if (route.isSuccess) route.data!!.points else emptyList()
                    )
                }
            }
            // onStart emits false first, so the progress bar stays hidden until directionFlow
            // produces its first value.
            directionsProgressBar.bindVisibility(
                bindScope,
                viewModel.directionFlow
                    .map { it.isLoading }
                    .onStart { emit(false) }
            )
            bindScope.launch {
                // Move the map camera every time the mosques list, the selected mosque or a new route is emitted.
                viewModel.mapBoundsFlow.collect { (coordinates, padding) ->
                    mapFragmentWrapper.setCameraViewWrapper(coordinates, padding)
                }
            }
            // The same list instance is passed to every MarkerUpdater, so marker state carries
            // over from one markersFlow emission to the next.
            val list = mutableListOf<IMarker>()
            viewModel.markersFlow
                .onEach {
                    MarkerUpdater(list, this@NearbyMosquesFragment).update(it)
                }
                .launchIn(bindScope)
            viewModel.openNavigationAppEvent
                .onEach { (currentLocation, mosque) ->
                    val mosqueCoords = mosque.coordinates
                    // ActivityNotFoundException means no app handles the google.navigation URI.
                    // The fallback web URL carries both ends. For example, a user at 52.5,13.4 and
                    // a mosque at 52.52,13.41 give saddr=52.5,13.4&daddr=52.52,13.41.
                    try {
                        // Open the navigation app, falling back to Google Maps directions when none is installed.
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                    "google.navigation:q=${mosqueCoords.latitude},${mosqueCoords.longitude}"
                                )
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                    "https://maps.google.com/maps?saddr=${currentLocation.latitude},${currentLocation.longitude}&daddr=${mosqueCoords.latitude},${mosqueCoords.longitude}"
                                )
                            )
                        )
                    }
                }
                .launchIn(bindScope)
            // Shown when only approximate location access was granted instead of precise location.
            viewModel.preciseLocationSnackbar
                .onEach {
                    // The snackbar action opens the system app-details settings page for this app,
                    // addressed by a package URI built from its own package name.
                    requireActivity().showSnackBar(
                        R.string.access_precise_location_rationale,
                        0,
                        actionText = R.string.system_settings,
                        function = {
                            startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", requireContext().packageName, null)
                                )
                            )
                        }
                    )
                }
                .launchIn(bindScope)
        }
    }

    /**
     * Full screen and the light status bar are both tied to portrait, so landscape returns false
     * for each.
     */
    override fun isFullScreen(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    override fun lightStatusBar(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the view is destroyed so the view model knows the map must be set up
        // again; the next bindViews sets it back to true.
        viewModel.isMapReady.value = false
    }
}
