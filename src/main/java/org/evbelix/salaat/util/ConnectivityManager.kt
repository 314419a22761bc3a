/*
 * Reports whether the device is online, either as a one-off check or as a state flow that stays
 * current while collected. Every network callback reruns the same check against the active network
 * rather than using the network it was given, so the flow shows overall status.
 */
package org.evbelix.salaat.util

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn

@SuppressLint("MissingPermission")
class ConnectivityManager(application: Application, appScope: CoroutineScope) {
    val connectivityManager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
    fun isConnected(): Boolean {
        // From Marshmallow on, online requires both internet and validated capabilities, and
        // missing capabilities count as offline.
        return if (hasMarshmallow()) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } else {
            // Older releases use the deprecated network info, and a missing active network counts
            // as offline.
            @Suppress("DEPRECATION")
            connectivityManager.activeNetworkInfo?.isConnected ?: false
        }
    }
    /**
     * The initial value is read once at construction. Updates come when a network becomes
     * available, is lost, or changes capabilities.
     */
    val isNetworkConnected =
        callbackFlow {
            // StateFlow drops values equal to the current one, so repeated callbacks only reach
            // collectors on a change.
            val networkCallback = object : android.net.ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) { trySend(isConnected()) }
                override fun onLost(network: Network) { trySend(isConnected()) }
                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) { trySend(isConnected()) }
            }
            // A default-built request is registered, and each matching network event triggers a
            // fresh check.
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
            // With WhileSubscribed, this runs when the last collector leaves, so callbacks do not
            // pile up across subscribe cycles.
            awaitClose { connectivityManager.unregisterNetworkCallback(networkCallback) }
        }.stateIn(appScope, SharingStarted.WhileSubscribed(), isConnected())

}
