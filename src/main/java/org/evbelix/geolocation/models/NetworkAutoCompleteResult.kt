/*
 * A serializable autocomplete entry whose id, name and country name may each be null.
 */
package org.evbelix.geolocation.models

import kotlinx.serialization.Serializable

@Serializable
data class NetworkAutoCompleteResult(
    val id: String?,
    val name: String?,
    val countryName : String?
)
