/*
 * Serializable payload pairing an integer version with a set of adhans.
 */
package org.evbelix.salaat.data.media

import kotlinx.serialization.Serializable

@Serializable
data class AdhanListContent(val version: Int, val adhans: Set<Adhan>)
