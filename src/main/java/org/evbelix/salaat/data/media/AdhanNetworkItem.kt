/*
 * Serializable shape of one adhan entry from the network, mapping snake_case title and Fajr keys
 * onto Kotlin properties.
 */
package org.evbelix.salaat.data.media

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdhanNetworkItem(
    val id: Int,
    val url: String,

    @SerialName("ar_title")
    val arTitle: String,

    @SerialName("fr_title")
    val frTitle: String,


    @SerialName("en_title")
    val enTitle: String,

    val muadhin: String,
    val country: String,
    @SerialName("is_fajr")
    val isFajr: Boolean,
)
