/*
 * Asks the given scheduler to reschedule events, passing true.
 */
package org.evbelix.salaat

import org.evbelix.salaat.data.events.EventsScheduler

fun rescheduleEvents(eventsScheduler: EventsScheduler) {
    eventsScheduler.reschedule(true)
}
