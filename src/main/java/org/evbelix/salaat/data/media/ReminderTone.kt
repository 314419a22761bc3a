/*
 * Gives the tone uri string for a reminder kind, which is passed as any enum.
 */
package org.evbelix.salaat.data.media

/**
 * A reminder's sound: its uri for the given kind of reminder.
 */
interface ReminderTone {
    fun getUri(type: Enum<*>): String
}
