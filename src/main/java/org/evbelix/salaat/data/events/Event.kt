package org.evbelix.salaat.data.events

import kotlinx.serialization.Serializable

/**
 * Because this is sealed, kotlinx.serialization finds every subtype for polymorphic encoding
 * without module registration.
 */
@Serializable
sealed interface Event {
    /**
     * Tells this event apart from every other one, another day's of the same kind too: the key of
     * its last scheduled time in the alarm preferences. The subtypes are data classes, so their
     * text names the kind and every field.
     */
    val key: String get() = toString()

    /** The action of the alarm's intent. */
    val action: String get() = "org.evbelix.salaat.alarm.${this::class.java.simpleName}"

    /** The request code of the alarm's PendingIntent, one per key. */
    val requestCode: Int get() = key.hashCode()

    /** Whether the alarm has to fire at its time even while the device is idle. */
    val isImportant: Boolean get() = this is AdhanEvent || this is FajrAlarmEvent || this is SilentModeEvent
}
