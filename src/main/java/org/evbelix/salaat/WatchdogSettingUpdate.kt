/*
 * Stores whether to use the watchdog service, true only for a fixed list of manufacturers. It
 * turns on alarm-clock mode on Marshmallow or later, or on one more manufacturer.
 */
package org.evbelix.salaat

import java.util.Locale

import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.util.hasMarshmallow

fun updateWatchdogSettings(settings: ISettings, enabled: Boolean) {
    val manufacturer = android.os.Build.MANUFACTURER.lowercase(Locale.ROOT)
    val useWatchdogService = manufacturer == "infinix" || manufacturer == "oppo" || manufacturer == "huawei" ||
        manufacturer == "condor" || manufacturer == "wiko"

    settings.watchDogService.value = useWatchdogService
    settings.useAlarmClockMode.value = hasMarshmallow() || manufacturer == "samsung"
}
