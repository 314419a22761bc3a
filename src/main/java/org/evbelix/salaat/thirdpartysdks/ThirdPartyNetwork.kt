package org.evbelix.salaat.thirdpartysdks

interface ThirdPartyNetwork {
    fun initialize()
    /**
     * May be called repeatedly: on every app start and on each consent change.
     */
    suspend fun startIfNeeded(userConsent: Boolean)
    fun stopTracking()
}
