/*
 * Reminder tone holding one URI string, returned unchanged for any requested type.
 */
package org.evbelix.salaat.media

import org.evbelix.salaat.data.media.ReminderTone

data class CustomReminderTone(
  val uri: String,
) : ReminderTone {

  override fun getUri(type: Enum<*>) = uri

}
