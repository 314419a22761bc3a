package org.evbelix.salaat.data.media

import kotlinx.serialization.Serializable

/**
 * The online list of adhans that can be downloaded, as the server sends it.
 */
@Serializable
data class AdhanNetworkResponse(val adhans: List<AdhanNetworkItem>)
