package org.evbelix.salaat.thirdpartysdks

interface ThirdPartyNetwork {
    fun initialize() {} // the older managers (App_module) start their SDK in startIfNeeded
    /**
     * May be called repeatedly: on every app start and on each consent change.
     */
    suspend fun startIfNeeded(userConsent: Boolean)
    fun stopTracking()
}
