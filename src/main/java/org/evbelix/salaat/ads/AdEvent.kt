/*
 * Ad shown and clicked events. Each event's time is stamped from the millisecond clock when it is
 * constructed.
 */
package org.evbelix.salaat.ads

sealed class AdEvent {
    abstract val type: Unit
    val time: Long = System.currentTimeMillis()
    data class AdShown(
        override val type: Unit,
        val placement: Any,
        val provider: Any,
    ) : AdEvent()

    data class AdClicked(
        override val type: Unit,
        val placement: Any,
        val provider: Any,
    ) : AdEvent()
}
