/*
 * Answers questions about the current network's capabilities, transports and link bandwidth. Each
 * gated query first compares an API level with sdkInfo.sdkInt, then fetches a fresh
 * NetworkCapabilities through getNetworkCapabilities, which needs the ACCESS_NETWORK_STATE
 * permission and a non-null ConnectivityManager. Nothing is cached, so consecutive calls query the
 * system again and may disagree. Boolean and Integer results are nullable: null means the level is
 * too low, the permission or manager is missing, or no network was resolved, and it is distinct
 * from false.
 */
package com.raltatia;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import java.util.Arrays;

public final class NetworkCapabilityChecker {

    /**
     * Only its hasPermission check is used, and every system query passes through it.
     */
    public final BatteryInfo permissions;
    /**
     * Supplies sdkInt and the supports* flags that decide which platform calls may run.
     */
    public final AppContext2 sdkInfo;
    /**
     * May be null; every query then yields null.
     */
    public final ConnectivityManager connectivityManager;

    public NetworkCapabilityChecker(ConnectivityManager connectivityManager, BatteryInfo permissions,
                                    AppContext2 appContext2) {
        this.connectivityManager = connectivityManager;
        this.permissions = permissions;
        this.sdkInfo = appContext2;
    }

    /**
     * Like every capability getter below, delegates to checkCapability with the lowest API level
     * at which the check runs; on lower levels it returns null without touching the
     * ConnectivityManager.
     */
    public final Boolean isSupl() {
        return checkCapability(
                21,
                NetworkCapabilities.NET_CAPABILITY_SUPL
        );
    }

    public final Boolean isMms() {
        return checkCapability(
                21,
                NetworkCapabilities.NET_CAPABILITY_MMS
        );
    }

    public final Boolean isIa() {
        return checkCapability(
                21,
                NetworkCapabilities.NET_CAPABILITY_IA
        );
    }

    public final Boolean isRcs() {
        return checkCapability(
                21,
                NetworkCapabilities.NET_CAPABILITY_RCS
        );
    }

    public final Boolean isXcap() {
        return checkCapability(
                21,
                NetworkCapabilities.NET_CAPABILITY_XCAP
        );
    }

    public final Boolean isEims() {
        return checkCapability(
                21,
                NetworkCapabilities.NET_CAPABILITY_EIMS
        );
    }

    public final Boolean isTrusted() {
        return checkCapability(
                21,
                NetworkCapabilities.NET_CAPABILITY_TRUSTED
        );
    }

    public final Boolean isNotVpn() {
        return checkCapability(
                21,
                NetworkCapabilities.NET_CAPABILITY_NOT_VPN
        );
    }

    /**
     * Gated at 23 rather than 21, so on API 21 and 22 this returns null even when a connected
     * network is found.
     */
    public final Boolean isValidated() {
        return checkCapability(
                23,
                NetworkCapabilities.NET_CAPABILITY_VALIDATED
        );
    }

    public final Boolean isNotMetered() {
        return checkCapability(
                21,
                NetworkCapabilities.NET_CAPABILITY_NOT_METERED
        );
    }

    /**
     * Returns null below API 28; from 28 on, null still appears when no capabilities are obtained.
     */
    public final Boolean isNotRoaming() {
        return checkCapability(
                28,
                NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING
        );
    }

    public final Boolean isNotRestricted() {
        return checkCapability(
                21,
                NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED
        );
    }

    public final Boolean isNotSuspended() {
        return checkCapability(
                28,
                NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED
        );
    }

    public final Boolean isForeground() {
        return checkCapability(
                28,
                NetworkCapabilities.NET_CAPABILITY_FOREGROUND
        );
    }

    public final Boolean isNotCongested() {
        return checkCapability(
                28,
                NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED
        );
    }

    public final Boolean isHeadUnit() {
        return checkCapability(
                31,
                NetworkCapabilities.NET_CAPABILITY_HEAD_UNIT
        );
    }

    /**
     * Shares the highest gate here, 35, with isSatellite.
     */
    public final Boolean isLocalNetwork() {
        return checkCapability(
                35,
                NetworkCapabilities.NET_CAPABILITY_LOCAL_NETWORK
        );
    }

    public final Boolean isCbs() {
        return checkCapability(
                21,
                NetworkCapabilities.NET_CAPABILITY_CBS
        );
    }

    public final Boolean isDun() {
        return checkCapability(
                21,
                NetworkCapabilities.NET_CAPABILITY_DUN
        );
    }

    public final Boolean isFota() {
        return checkCapability(
                21,
                NetworkCapabilities.NET_CAPABILITY_FOTA
        );
    }

    public final Boolean isIms() {
        return checkCapability(
                21,
                NetworkCapabilities.NET_CAPABILITY_IMS
        );
    }

    public final Boolean isEnterprise() {
        return checkCapability(
                31,
                NetworkCapabilities.NET_CAPABILITY_ENTERPRISE
        );
    }
    public final Boolean isInternet() {
        return checkCapability(
                21,
                NetworkCapabilities.NET_CAPABILITY_INTERNET
        );
    }

    /**
     * Transport getters go through checkTransport, which asks hasTransport rather than
     * hasCapability, under the same null rules.
     */
    public final Boolean isCellular() {
        return checkTransport(
                21,
                NetworkCapabilities.TRANSPORT_CELLULAR
        );
    }

    public final Boolean isWifi() {
        return checkTransport(
                21,
                NetworkCapabilities.TRANSPORT_WIFI
        );
    }

    public final Boolean isBluetooth() {
        return checkTransport(
                21,
                NetworkCapabilities.TRANSPORT_BLUETOOTH
        );
    }

    public final Boolean isEthernet() {
        return checkTransport(
                21,
                NetworkCapabilities.TRANSPORT_ETHERNET
        );
    }

    public final Boolean isVpn() {
        return checkTransport(
                21,
                NetworkCapabilities.TRANSPORT_VPN
        );
    }

    /**
     * Sits among the transport getters but tests a capability through checkCapability.
     */
    public final Boolean isWifiP2p() {
        return checkCapability(
                21,
                NetworkCapabilities.NET_CAPABILITY_WIFI_P2P
        );
    }

    /**
     * Wi-Fi Aware is gated at 26, and LoWPAN below it at 27.
     */
    public final Boolean isWifiAware() {
        return checkTransport(
                26,
                NetworkCapabilities.TRANSPORT_WIFI_AWARE
        );
    }

    public final Boolean isLowpan() {
        return checkTransport(
                27,
                NetworkCapabilities.TRANSPORT_LOWPAN
        );
    }

    /**
     * Adds a gate before the API check: when sdkInfo reports no satellite support, null is
     * returned even on API 35 or later.
     */
    public final Boolean isSatellite() {
        if (sdkInfo.supportsSatelliteTransport()) {
            return checkTransport(
                    35,
                    NetworkCapabilities.TRANSPORT_SATELLITE
            );
        }
        return null;
    }

    /**
     * Returns the link bandwidth estimate in kbps, boxed, or null when capabilities cannot be
     * obtained; no API gate applies beyond what getNetworkCapabilities does.
     */
    public final Integer getDownstreamKbps() {
        NetworkCapabilities networkCapabilities = getNetworkCapabilities();
        return networkCapabilities != null ? networkCapabilities.getLinkDownstreamBandwidthKbps() : null;
    }

    public final Integer getUpstreamKbps() {
        NetworkCapabilities networkCapabilities = getNetworkCapabilities();
        return networkCapabilities != null ? networkCapabilities.getLinkUpstreamBandwidthKbps() : null;
    }

    /**
     * The capability id array is read only when sdkInfo.supportsCapabilityList() is true;
     * otherwise the result is null.
     */
    public final String getCapabilitiesString() {
        if (sdkInfo.supportsCapabilityList()) {
            NetworkCapabilities networkCapabilities = getNetworkCapabilities();
            // Arrays.toString gives "[12, 13, 16]" for ids 12, 13 and 16; removing spaces gives
            // "[12,13,16]", and an empty array gives "[]".
            return networkCapabilities != null ? Arrays.toString(networkCapabilities.getCapabilities()).replaceAll(" ", "") : null;
        }
        return null;
    }

    /**
     * Resolves which network to inspect and returns its capabilities, or null. The branch taken
     * depends on sdkInt and the supports flags, not on the caller's API gate.
     */
    public final NetworkCapabilities getNetworkCapabilities() {
        NetworkCapabilities networkCapabilities = null;
        // Without this permission no platform call is made and null is returned.
        if (permissions.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
            ConnectivityManager connectivityManager = this.connectivityManager;
            if (connectivityManager != null) {
                // On API 21 and 22 the first connected network is used
                if (sdkInfo.sdkInt == 21 || sdkInfo.sdkInt == 22) {
                    // Walks the networks in the order getAllNetworks returns them and stops at the
                    // first whose NetworkInfo reports connected; networks with null info are
                    // skipped.
                    Network[] allNetworks = connectivityManager.getAllNetworks();
                    Network[] networkArr = allNetworks;
                    int length = networkArr.length;
                    int i = 0;
                    while (i < length) {
                        if (i < length) {
                            Network network = networkArr[i];
                            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                            if (networkInfo == null || !networkInfo.isConnected()) {
                                // The index advances only when the current network is skipped,
                                // because the other branch returns and ends the loop.
                                i++;
                            } else {
                                return connectivityManager.getNetworkCapabilities(network);
                            }
                        }
                    }
                }
                // Reached on other levels, and on 21 or 22 when no connected network was found; if
                // supportsActiveNetwork is false, the method falls through and returns null.
                if (sdkInfo.supportsActiveNetwork()) {
                    Network active = connectivityManager.getActiveNetwork();
                    networkCapabilities = connectivityManager.getNetworkCapabilities(active);
                    return networkCapabilities;
                }
            }
        }
        return networkCapabilities;
    }

    /**
     * Shared gate for capability getters: below minApi, or when getNetworkCapabilities gives null,
     * the answer is null; otherwise hasCapability is boxed. For example, minApi 28 on sdkInt 26
     * returns null at once.
     */
    public final Boolean checkCapability(int minApi, int networkCapability) {
        if (sdkInfo.sdkInt >= minApi) {
            NetworkCapabilities networkCapabilities = getNetworkCapabilities();
            if (networkCapabilities != null) {
                return Boolean.valueOf(networkCapabilities.hasCapability(networkCapability));
            }
            return null;
        }
        return null;
    }

    /**
     * Gives the same three-way result as checkCapability, but tests a transport type with
     * hasTransport.
     */
    public final Boolean checkTransport(int minApi, int networkTransportType) {
        if (sdkInfo.sdkInt >= minApi) {
            NetworkCapabilities networkCapabilities = getNetworkCapabilities();
            if (networkCapabilities != null) {
                return Boolean.valueOf(networkCapabilities.hasTransport(networkTransportType));
            }
            return null;
        }
        return null;
    }
}
