package org.evbelix.salaat.data.events

import kotlinx.serialization.Serializable

/**
 * Because this is sealed, kotlinx.serialization finds every subtype for polymorphic encoding
 * without module registration.
 */
@Serializable
sealed interface Event
