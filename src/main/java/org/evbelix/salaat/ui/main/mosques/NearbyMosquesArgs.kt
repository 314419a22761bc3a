/*
 * Data class holding only a Decompose ComponentContext, passed as arguments.
 */
package org.evbelix.salaat.ui.main.mosques

import com.arkivanov.decompose.ComponentContext

data class NearbyMosquesArgs(
    val componentContext: ComponentContext
)
