/*
 * Helpers that pass results between fragments through back-stack SavedStateHandles, and that show
 * an interstitial ad before navigating. A result is written into the handle of the entry below the
 * current one. It is read back as a Flow, and each value is cleared once delivered.
 */
package org.evbelix.salaat.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.evbelix.salaat.ads.AdsHandler
import org.evbelix.salaat.ads.InterstitialPlacement
import org.evbelix.salaat.ui.settings.BasePreferenceFragment
import org.koin.android.ext.android.get

/**
 * Reverses the back stack, drops the current entry, then takes the first entry that is not a
 * NavGraph. For [graph, A, B] this gives A. Nothing is written if no such entry exists.
 */
fun Fragment.setNavigationResult(key: String, result: Boolean?) {
    findNavController().currentBackStack.value
        .asReversed()
        .drop(1)
        .firstOrNull { it.destination !is NavGraph }
        ?.savedStateHandle
        ?.set(key, result)
}

suspend fun BasePreferenceFragment.showInterstitialThenNavigate(
    actionId: Int,
    bundle: Bundle?,
    navOptions: NavOptions?
) {
    val adsHandler: AdsHandler = get()
    val placement = InterstitialPlacement.Main
    val activity = requireActivity() as AppCompatActivity
    adsHandler.showInterstitial(placement, activity)

    // Navigation is tried only after showInterstitial returns. An IllegalArgumentException from
    // navigate, such as an action unknown to the current destination, is recorded in Crashlytics
    // rather than thrown.
    try {
        findNavController().navigate(actionId, bundle, navOptions)
    } catch (e: IllegalArgumentException) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

suspend fun BaseFullFragment<*>.showInterstitialThenNavigate(
    directions: NavDirections,
    navOptions: NavOptions?
) {
    val adsHandler: AdsHandler = get()
    val placement = InterstitialPlacement.Main
    val activity = requireActivity() as AppCompatActivity
    adsHandler.showInterstitial(placement, activity)

    try {
        findNavController().navigate(directions.actionId, directions.arguments, navOptions)
    } catch (e: IllegalArgumentException) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

fun <T> Fragment.observeNavigationResult(
    destinationId: Int?,
    key: String
): Flow<T> = callbackFlow {
    val navController = findNavController()
    // Falls back to the current back stack entry when no destination is given or it has no handle
    val handle = destinationId?.let { navController.getBackStackEntry(it).savedStateHandle }
        ?: findNavController().currentBackStack.value.lastOrNull()?.savedStateHandle
    val liveData = handle?.getLiveData<T?>(key)

    val observer = Observer<T?> { value ->
        if (value != null) {
            trySend(value)
            // Resetting the value to null keeps the same result from being emitted again when the
            // observer is re-attached.
            liveData?.value = null
        }
    }

    // Reading viewLifecycleOwner requires the fragment to have a view, so collect only while it
    // exists; awaitClose detaches the observer when collection ends.
    liveData?.observe(viewLifecycleOwner, observer)
    awaitClose { liveData?.removeObserver(observer) }
}
