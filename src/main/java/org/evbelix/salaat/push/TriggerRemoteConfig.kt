/*
 * A serializable singleton PushMessage that carries no fields of its own.
 */
package org.evbelix.salaat.push

import kotlinx.serialization.Serializable

@Serializable
object TriggerRemoteConfig : PushMessage()
