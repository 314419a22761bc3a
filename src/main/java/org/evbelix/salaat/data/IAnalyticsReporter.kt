package org.evbelix.salaat.data

/**
 * Sends usage events, user properties and non-fatal errors to the analytics and crash services.
 */
interface IAnalyticsReporter {
    fun reportEvent(eventName: String, payload: Map<String, Any?>? = null)

    fun setUserProperty(property: String, value: String)

    fun reportError(throwable: Throwable)
}
