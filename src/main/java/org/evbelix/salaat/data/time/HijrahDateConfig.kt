/*
 * Holds a serializable Hijri calendar correction whose fields all default to none, so a serialized
 * form that omits them still decodes.
 */
package org.evbelix.salaat.data.time

import kotlinx.serialization.Serializable

/**
 * The user's (or the remote) correction of the Hijri calendar: an optional day [mapping], from
 * which the calendars' day offset follows, and month lengths that differ from the calendar's.
 */
@Serializable
data class HijrahDateConfig(
    val mapping: DateMapping? = null,
    val monthLengths: List<MonthLength> = emptyList(),
) {
    /**
     * EMPTY equals HijrahDateConfig(), so data-class equality can test whether a config corrects
     * nothing.
     */
    companion object {
        /** No correction. */
        val EMPTY = HijrahDateConfig()
    }
}
