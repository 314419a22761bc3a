/*
 * A push message with no payload, serialized as a singleton PushMessage object.
 */
package org.evbelix.salaat.push

import kotlinx.serialization.Serializable

@Serializable
object TriggerEventsRefresh : PushMessage()
