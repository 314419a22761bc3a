/*
 * Lists log priorities with the same numbers as android.util.Log's constants, from VERBOSE 2 to
 * ASSERT 7.
 */
package org.evbelix.salaat.log

/** Priorities a [Logger] is asked about, in increasing order, with the android.util.Log level each maps to. */
enum class LogPriority(val priorityInt: Int) {
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    ASSERT(7),
}
