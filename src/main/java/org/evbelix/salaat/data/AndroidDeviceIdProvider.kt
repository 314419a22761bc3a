/*
 * Supplies the device identifier by reading the Android secure setting ANDROID_ID on every access
 * of deviceId, with no caching.
 */
package org.evbelix.salaat.data

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

class AndroidDeviceIdProvider(val context: Context) : IDeviceIdProvider {
    @get:SuppressLint("HardwareIds")
    override val deviceId: String
        get() = androidId()

    private fun androidId() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
