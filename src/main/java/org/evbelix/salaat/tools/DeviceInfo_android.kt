/*
 * Builds the device's DeviceInfo once, on first request, from the package manager and the OS
 * build.
 */
package org.evbelix.salaat.tools

import android.os.Build

/**
 * AppContext.current must be set before the first getCurrent call, and every later call returns
 * the cached instance.
 */
private val currentDelegate =
    lazy {
        val pm =
            AppContext.current.packageManager
        val info = pm.getPackageInfo(AppContext.current.packageName, 0)
        val sdk = Build.VERSION.SDK_INT
        // From API 28 the build is the long version code, and below that the int versionCode.
        DeviceInfo(
            osSdkVersion = sdk.toDouble(),
            appVersion = info.versionName,
            appBuild = if (sdk >= Build.VERSION_CODES.P) info.longVersionCode.toString() else "${info.versionCode}",
        )
    }

actual fun DeviceInfo.Companion.getCurrent(): DeviceInfo = currentDelegate.value
