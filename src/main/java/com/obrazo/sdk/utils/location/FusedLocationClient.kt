/*
 * Builds a location client from the given context with default API options and settings, and keeps
 * an optional update callback.
 */
package com.obrazo.sdk.utils.location

import android.content.Context
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.internal.location.zzbi

open class FusedLocationClient(context: Context) {

    private val locationClient = zzbi(
        context,
        zzbi.zzb,
        Api.ApiOptions.NO_OPTIONS,
        GoogleApi.Settings.DEFAULT_SETTINGS,
    )

    /**
     * Stays null until module code assigns a callback.
     */
    internal var locationCallback: LocationUpdateCallback? = null
}
