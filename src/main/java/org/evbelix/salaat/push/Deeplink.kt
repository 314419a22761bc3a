/*
 * Serializable pair of resource names: a navigation graph and a destination within it.
 */
package org.evbelix.salaat.push

import kotlinx.serialization.Serializable

@Serializable
data class Deeplink (
    val navGraph : String,
    val destination : String
)
