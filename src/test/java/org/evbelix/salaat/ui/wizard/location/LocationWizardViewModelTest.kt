/*
 * Drives LocationWizardViewModel through a lifecycle the test owns, with a permission controller
 * that refuses everything and records each rationale flag. The state is checked three times: after
 * consent, after choosing the manual search, and after the search screen returns with no place.
 * Robolectric's main looper is idled after each step, so work queued on the main thread has run
 * before the asserts.
 */
package org.evbelix.salaat.ui.wizard.location

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.IPermissionController
import org.evbelix.salaat.PermissionStatus
import org.evbelix.salaat.proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The wizard's location step when the user refuses the permission and searches by hand. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationWizardViewModelTest {
    /**
     * Collaborators the test does not set up: every method call on them returns null, through the
     * proxy helper.
     */
    private inline fun <reified T> unused(): T = proxy { _, _ -> null }

    /**
     * Each showRationale flag passed to requestLocationPermission, in call order.
     */
    private val rationales = mutableListOf<Boolean>()
    /**
     * Reports no permission of any kind and denies every request, so the wizard takes its
     * refused-permission path.
     */
    private val permissionController = object : IPermissionController {
        override fun hasReadExternalStoragePermission() = false
        override fun hasLocationPermission(includeForeground: Boolean) = false
        override fun hasBackgroundLocationPermission() = false
        override suspend fun requestLocationPermission(includeForeground: Boolean, showRationale: Boolean): PermissionStatus {
            rationales += showRationale
            return PermissionStatus.DENIED
        }
        override suspend fun requestReadExternalStoragePermission() = PermissionStatus.DENIED
        override suspend fun requestBackgroundLocationPermission() = PermissionStatus.DENIED
    }

    /**
     * Runs every task already queued on Robolectric's main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun manualSearchWithoutResultAsksForThePermissionAgain() {
        val viewModel = LocationWizardViewModel(
            permissionController, unused(), unused(), unused(), unused(), ApplicationState(), unused(), unused()
        )
        // A hand-made lifecycle owner lets the test move the view model's lifecycleObserver to
        // RESUMED without an activity.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.addObserver(viewModel.lifecycleObserver)
        owner.registry.currentState = Lifecycle.State.RESUMED
        val searches = mutableListOf<Unit>()
        // Counts each navigation to the search screen; with the Unconfined dispatcher, collection
        // starts at once on the calling thread.
        viewModel.navigateToLocationSearch.onEach { searches += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))

        viewModel.onLocationConsentValidated()
        idle()
        assertEquals(PermissionDenied, viewModel.state.value)

        runBlocking { viewModel.chooseLocationManually() }
        idle()
        assertEquals(ChooseLocationManually, viewModel.state.value)
        assertEquals(1, searches.size)

        // The search screen came back without saving a place
        runBlocking { (viewModel.locationSearchResult as SendChannel<Boolean>).send(false) }
        idle()
        // There were two permission requests, one after consent and one after the empty search,
        // and neither asked for a rationale.
        assertEquals(listOf(false, false), rationales)
        assertEquals(PermissionDenied, viewModel.state.value)
    }
}
