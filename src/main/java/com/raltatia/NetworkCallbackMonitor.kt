/*
 * Shares one default-network callback among four listener lists. The callback is registered with
 * ConnectivityManager when the first listener joins while every list is empty, and unregistered
 * when the last one leaves. Each list is guarded by its own monitor, and the public add and remove
 * methods are also synchronized on the instance. Registration and unregistration happen only with
 * ACCESS_NETWORK_STATE granted, and their exceptions are swallowed.
 */
package com.raltatia

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import java.util.Objects

internal class NetworkCallbackMonitor(
    private val connectivityManager: ConnectivityManager,
    private val permissionChecker: BatteryInfo
) : NetworkInfoProvider {

    /**
     * The same instance must be passed to unregisterNetworkCallback that was registered, so it is
     * created once and kept.
     */
    private val networkCallback = NetworkStateCallback(this)
    private val capabilitiesListeners = ArrayList<CellStateEvent>()
    private val networkListeners = ArrayList<SignalStrengthEvent>()
    private val connectivityListeners = ArrayList<ServiceEvent>()
    private val blockedStatusListeners = ArrayList<NetworkStateEvent>()

    /**
     * Locks each list while iterating so concurrent add or remove calls cannot change it
     * mid-dispatch.
     */
    private class NetworkStateCallback(private val networkStateChecker: NetworkCallbackMonitor) : ConnectivityManager.NetworkCallback() {
        // Shared by onAvailable and onLost. Network listeners receive the Network, but
        // connectivity listeners only get CONNECTIVITY_STATE_UPDATED, so they cannot tell a gain
        // from a loss.
        private fun dispatchNetwork(network: Network) {
            synchronized(networkStateChecker.networkListeners) {
                networkStateChecker.networkListeners.forEach {
                    it.onNetworkChanged(network)
                }
            }
            synchronized(networkStateChecker.connectivityListeners) {
                networkStateChecker.connectivityListeners.forEach {
                    it.eventHandler.handle(ServiceEventType.CONNECTIVITY_STATE_UPDATED)
                }
            }
        }

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            dispatchNetwork(network)
        }

        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            super.onBlockedStatusChanged(network, blocked)
            Objects.toString(network)
            synchronized(networkStateChecker.blockedStatusListeners) {
                networkStateChecker.blockedStatusListeners.forEach {
                    // The blocked value is stored on each listener before its dispatch() call.
                    it.blocked = blocked
                    it.dispatch()
                }
            }
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            synchronized(networkStateChecker.capabilitiesListeners) {
                networkStateChecker.capabilitiesListeners.forEach {
                    it.onCapabilitiesChanged(network, networkCapabilities)
                }
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            dispatchNetwork(network)
        }
    }

    /**
     * Unregistering a callback that is not registered throws IllegalArgumentException, which is
     * ignored here, as are all other failures.
     */
    private fun unregisterCallback() {
        if (permissionChecker.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * True only when all four lists are empty. Each list is locked in turn, and each result feeds
     * the next check. For example, one blocked-status listener makes the final value false.
     */
    private fun hasNoListeners(): Boolean {
        val hasNoCapListeners: Boolean
        synchronized(capabilitiesListeners) {
            hasNoCapListeners = capabilitiesListeners.isEmpty()
        }
        val hasNoNetworkListeners: Boolean
        synchronized(networkListeners) {
            hasNoNetworkListeners = hasNoCapListeners && networkListeners.isEmpty()
        }
        val hasNoConnectivityListeners: Boolean
        synchronized(connectivityListeners) {
            hasNoConnectivityListeners = hasNoNetworkListeners && connectivityListeners.isEmpty()
        }
        val hasNoBlockedListeners: Boolean
        synchronized(blockedStatusListeners) {
            hasNoBlockedListeners = hasNoConnectivityListeners && blockedStatusListeners.isEmpty()
        }
        return hasNoBlockedListeners
    }

    /**
     * Without the permission, listeners are stored but never receive callbacks.
     */
    private fun registerCallback() {
        if (permissionChecker.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
            try {
                connectivityManager.registerDefaultNetworkCallback(networkCallback)
            } catch (e: Exception) {
            }
        }
    }

    @Synchronized
    override fun removeNetworkListener(listener: SignalStrengthEvent) {
        synchronized(networkListeners) {
            // Unregisters only on the change from having listeners to having none. Removing the
            // sole network listener goes from false to true and unregisters. Removing an absent
            // listener while all lists are empty leaves the value true, so no second unregister
            // happens.
            val noListenersBefore = hasNoListeners()
            networkListeners.remove(listener)
            val noListenersChanged = hasNoListeners() != noListenersBefore
            if (hasNoListeners() && noListenersChanged) {
                unregisterCallback()
            }
        }
    }

    @Synchronized
    override fun addCapabilitiesListener(listener: CellStateEvent) {
        synchronized(capabilitiesListeners) {
            // Duplicates are ignored, so one removal detaches a listener that was added twice.
            if (!capabilitiesListeners.contains(listener)) {
                // Checked before adding, so registration happens only on the change from no
                // listeners to one.
                if (hasNoListeners()) {
                    registerCallback()
                }
                capabilitiesListeners.add(listener)
            }
        }
    }

    @Synchronized
    override fun addNetworkListener(listener: SignalStrengthEvent) {
        synchronized(networkListeners) {
            if (!networkListeners.contains(listener)) {
                if (hasNoListeners()) {
                    registerCallback()
                }
                networkListeners.add(listener)
            }
        }
    }

    @Synchronized
    override fun removeConnectivityListener(listener: ServiceEvent) {
        // Follows the same transition rule as removeNetworkListener.
        synchronized(connectivityListeners) {
            val noListenersBefore = hasNoListeners()
            connectivityListeners.remove(listener)
            val noListenersChanged = hasNoListeners() != noListenersBefore
            if (hasNoListeners() && noListenersChanged) {
                unregisterCallback()
            }
        }
    }

    @Synchronized
    override fun removeCapabilitiesListener(listener: CellStateEvent) {
        // Follows the same transition rule as removeNetworkListener.
        synchronized(capabilitiesListeners) {
            val noListenersBefore = hasNoListeners()
            capabilitiesListeners.remove(listener)
            val noListenersChanged = hasNoListeners() != noListenersBefore
            if (hasNoListeners() && noListenersChanged) {
                unregisterCallback()
            }
        }
    }

    @Synchronized
    override fun addBlockedStatusListener(listener: NetworkStateEvent) {
        synchronized(blockedStatusListeners) {
            // Like the other add methods, it registers only when every list is empty.
            if (!blockedStatusListeners.contains(listener)) {
                if (hasNoListeners()) {
                    registerCallback()
                }
                blockedStatusListeners.add(listener)
            }
        }
    }

    @Synchronized
    override fun addConnectivityListener(listener: ServiceEvent) {
        synchronized(connectivityListeners) {
            if (!connectivityListeners.contains(listener)) {
                if (hasNoListeners()) {
                    registerCallback()
                }
                connectivityListeners.add(listener)
            }
        }
    }

    @Synchronized
    override fun removeBlockedStatusListener(listener: NetworkStateEvent) {
        // Follows the same transition rule as removeNetworkListener.
        synchronized(blockedStatusListeners) {
            val noListenersBefore = hasNoListeners()
            blockedStatusListeners.remove(listener)
            val noListenersChanged = hasNoListeners() != noListenersBefore
            if (hasNoListeners() && noListenersChanged) {
                unregisterCallback()
            }
        }
    }
}
