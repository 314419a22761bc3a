/*
 * Turns a LocalTime into ISO-8601 text, for example "05:30".
 */
package org.evbelix.salaat.db

import kotlinx.datetime.LocalTime

object LocalTimeAdapter {
    fun encode(value: LocalTime) = value.toString()
}
