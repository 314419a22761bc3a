package org.evbelix.salaat.data.time

import kotlinx.serialization.Serializable

interface IDateCalculator {

    /**
     * Ties one Hijrah date configuration to a country code.
     */
    @Serializable
    data class RemoteHijriDateModel(
        val countryCode: String,
        val config: HijrahDateConfig,
    )
}
