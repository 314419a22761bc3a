package org.evbelix.salaat.push

import kotlinx.serialization.Serializable

/**
 * A push payload: a notification to post or a refresh to trigger. Sealed, so its subtypes'
 * serial names tell them apart when one is decoded.
 */
@Serializable
sealed class PushMessage
