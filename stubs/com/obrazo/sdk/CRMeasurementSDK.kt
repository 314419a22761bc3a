// Stand-in for the ObraZo measurement SDK's entry class (com.obrazo.sdk.CRMeasurementSDK, not served by any
// registry; its entry class is not in src). Own code that measures nothing: init keeps the client key,
// startMeasuring reports through its callback that no measurement runs, stopMeasuring clears the state.
package com.obrazo.sdk

import android.content.Context

object CRMeasurementSDK {
    @Volatile
    private var clientKey: String? = null

    fun init(context: Context, clientKey: String) {
        this.clientKey = clientKey
    }

    /** Calls [callback] with false: this stand-in never measures. */
    fun startMeasuring(context: Context, callback: (Boolean) -> Unit) {
        callback(false)
    }

    fun stopMeasuring(context: Context) {
        clientKey = null
    }
}
