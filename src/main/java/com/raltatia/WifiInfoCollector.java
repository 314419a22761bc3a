/*
 * Gathers details about the current Wi-Fi connection and the adapter's feature support, returning
 * null wherever the data cannot be read. Most queries first ask AppContext2 whether the device
 * supports the relevant group of APIs. getWifiInfo also requires ACCESS_WIFI_STATE via
 * permissionChecker and is the common source for link speed, SSID, security type and subscription
 * id. getCurrentScanResult matches scan results to the connected BSSID for per-access-point flags,
 * and getSimOperatorName passes the subscription id to a per-subscription TelephonyManager. Cached
 * values are read from WifiCache under its lock.
 */
package com.raltatia;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.nio.charset.Charset;
import java.util.List;

public final class WifiInfoCollector {
    public final Context appContext;
    public final WifiCache cache;
    public final JsonConfigMapper listener;
    public final WifiManager wifiManager;
    /**
     * Consulted through hasPermission for ACCESS_WIFI_STATE before connection info or SIM details
     * are read.
     */
    public final BatteryInfo permissionChecker;
    public final AppContext2 capabilities;

    public WifiInfoCollector(WifiManager wifiManager, BatteryInfo permissionChecker, AppContext2 capabilities, Context appContext, JsonConfigMapper listener, WifiCache cache) {
        this.wifiManager = wifiManager;
        this.permissionChecker = permissionChecker;
        this.capabilities = capabilities;
        // Keeps the application-wide context, so later system-service lookups do not depend on the
        // lifetime of the caller's context.
        this.appContext = appContext.getApplicationContext();
        this.listener = listener;
        this.cache = cache;
    }

    public final Integer getRxLinkSpeedMbps() {
        final WifiInfo wifiInfo;
        wifiInfo = this.getWifiInfo();
        // Returns null when connection info is unavailable or link-speed support is absent;
        // otherwise returns the receive speed in Mbps.
        if (wifiInfo != null && this.capabilities.supportsLinkSpeed()) {
            return wifiInfo.getRxLinkSpeedMbps();
        }
        return null;
    }


    public final Boolean isTwtResponder() {
        final ScanResult currentScanResult;
        // Three outcomes: null when extended info is unsupported, FALSE when no scan result
        // matches the connected BSSID, and otherwise the access point's own flag.
        final boolean supported = this.capabilities.supportsExtendedWifiInfo();
        Object result = null;
        if (supported) {
            currentScanResult = this.getCurrentScanResult();
            if (currentScanResult != null) {
                result = currentScanResult.isTwtResponder();
            } else {
                result = Boolean.FALSE;
            }
        }
        return (Boolean) result;
    }

    public final String getPasspointUniqueId() {
        final WifiInfo wifiInfo;
        if (this.capabilities.supportsExtendedWifiInfo()) {
            wifiInfo = this.getWifiInfo();
            if (wifiInfo != null) {
                return wifiInfo.getPasspointUniqueId();
            }
        }
        return null;
    }

    public final Integer getSubscriptionId() {
        final WifiInfo wifiInfo;
        wifiInfo = this.getWifiInfo();
        // Gated by subscription-info support rather than extended info; getSimOperatorName treats
        // a null or -1 result here as no usable subscription.
        if (wifiInfo != null && this.capabilities.supportsWifiSubscriptionInfo()) {
            return wifiInfo.getSubscriptionId();
        }
        return null;
    }

    public final Boolean isAggressiveRoamingSupported() {
        if (this.capabilities.supportsExtendedWifiInfo()) {
            // An adapter-level capability query that needs only extended-info support, with no
            // connection or permission check.
            return this.wifiManager.isAggressiveRoamingModeSupported();
        }
        return null;
    }

    public final Long getCachedTimestamp() {
        final WifiCache cache = this.cache;
        // Read under the cache's lock, the same monitor getCachedCount uses.
        synchronized (cache.lock) {
            return (Long) cache.cachedTimestamp;
        }
    }

    public final WifiInfo getWifiInfo() {
        WifiInfo connectionInfo;
        // Returns null when the permission check fails or no WifiManager was supplied; every
        // caller shown here treats null as having nothing to read.
        if (this.permissionChecker.hasPermission("android.permission.ACCESS_WIFI_STATE")) {
            final WifiManager wifiManager = this.wifiManager;
            if (wifiManager != null) {
                connectionInfo = wifiManager.getConnectionInfo();
            } else {
                connectionInfo = null;
            }
        }
        else {
            connectionInfo = null;
        }
        return connectionInfo;
    }

    public final String getSsid() {
        final WifiInfo wifiInfo = this.getWifiInfo();
        String ssid;
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
        } else {
            ssid = null;
        }
        final Charset charset = CharsetDefaults.defaultCharset;
        // Android reports SSIDs wrapped in double quotes; strip them
        if (ssid != null && ssid.length() != 0 && ssid.charAt(0) == '\"' && ssid.charAt(ssid.length() - 1) == '\"') {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public final Integer getSecurityType() {
        // Security type uses the subscription-info capability check, unlike the adapter feature
        // queries, which use extended-info support.
        if (this.capabilities.supportsWifiSubscriptionInfo()) {
            final WifiInfo wifiInfo = this.getWifiInfo();
            if (wifiInfo != null) {
                return wifiInfo.getCurrentSecurityType();
            }
        }
        return null;
    }

    public final Boolean isWpaPersonalSupported() {
        if (this.capabilities.supportsExtendedWifiInfo()) {
            return this.wifiManager.isWpaPersonalSupported();
        }
        return null;
    }

    /**
     * Scan results are fetched before connection info, and the first result whose BSSID equals the
     * connected BSSID is returned. A missing list or a null connected BSSID gives null, and a
     * SecurityException from either call is swallowed and also gives null.
     */
    public final ScanResult getCurrentScanResult() {
        try {
            final List<ScanResult> scanResults = this.wifiManager.getScanResults();
            final WifiInfo wifiInfo = this.getWifiInfo();
            String bssid;
            if (wifiInfo != null) {
                bssid = wifiInfo.getBSSID();
            }
            else {
                bssid = null;
            }
            if (scanResults != null) {
                for (final ScanResult scanResult : scanResults) {
                    if (scanResult.BSSID.equals(bssid)) {
                        return scanResult;
                    }
                }
            }
        }
        catch (final SecurityException ex) {}
        return null;
    }

    public final Boolean isWepSupported() {
        if (this.capabilities.supportsExtendedWifiInfo()) {
            return this.wifiManager.isWepSupported();
        }
        return null;
    }

    public final Boolean is80211azNtbResponder() {
        final ScanResult currentScanResult;
        // Returns the same three-way result as isTwtResponder, using the 802.11az NTB responder
        // flag instead.
        final boolean supported = this.capabilities.supportsExtendedWifiInfo();
        Object result = null;
        if (supported) {
            currentScanResult = this.getCurrentScanResult();
            if (currentScanResult != null) {
                result = currentScanResult.is80211azNtbResponder();
            } else {
                result = Boolean.FALSE;
            }
        }
        return (Boolean) result;
    }
    public final Boolean isD2dSupportedWhenInfraStaDisabled() {
        if (this.capabilities.supportsExtendedWifiInfo()) {
            // Null when extended info is unsupported; otherwise the adapter's own answer.
            return this.wifiManager.isD2dSupportedWhenInfraStaDisabled();
        }
        return null;
    }


    public final Long getCachedCount() {
        final WifiCache cache = this.cache;
        synchronized (cache.lock) {
            // Read under the same cache lock as getCachedTimestamp.
            return (Long) cache.cachedCount;
        }
    }

    public final String getSimOperatorName() {
        String simOperatorName;
        // Requires both subscription-info support and the Wi-Fi state permission; a missing or -1
        // subscription id, no TelephonyManager, a SIM state other than 5, or an empty operator
        // name each lead to null.
        if (this.capabilities.supportsWifiSubscriptionInfo() && this.permissionChecker.hasPermission("android.permission.ACCESS_WIFI_STATE")) {
            final Integer subscriptionId = this.getSubscriptionId();
            if (subscriptionId != null && subscriptionId != -1) {
                final TelephonyManager telephonyManager = this.appContext.getSystemService(TelephonyManager.class);
                if (telephonyManager != null) {
                    // Scopes the manager to the Wi-Fi network's subscription, so the SIM state and
                    // operator name belong to that subscription rather than the default one.
                    final TelephonyManager telephonyManager2 = telephonyManager.createForSubscriptionId(subscriptionId);
                    if (telephonyManager2.getSimState() == 5) {
                        simOperatorName = telephonyManager2.getSimOperatorName();
                        if (!simOperatorName.isEmpty()) {
                            return simOperatorName;
                        }
                    }
                }
            }
            simOperatorName = null;
        }
        else {
            simOperatorName = null;
        }
        return simOperatorName;
    }

}
