package org.evbelix.salaat.models.prayertimes

/**
 * Timezone information.
 *
 * @property name Timezone name.
 * @property offset Timezone offset.
 * @property isDst Whether daylight saving time applies.
 */
data class TimeZoneOffset(val name: String, val offset: Double, val isDst: Boolean)
