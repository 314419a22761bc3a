/*
 * An empty final class with no fields, methods or behaviour.
 */
package org.evbelix.salaat.data.events;

public final class EventsProcessorKt$$ExternalSyntheticApiModelOutline0 {
}
