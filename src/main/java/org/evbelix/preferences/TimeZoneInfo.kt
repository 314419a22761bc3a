/*
 * Carries a time zone's display name, offset text and DST flag.
 */
package org.evbelix.preferences

data class TimeZoneInfo(val name: String, val offset: String, val isDst: Boolean)
