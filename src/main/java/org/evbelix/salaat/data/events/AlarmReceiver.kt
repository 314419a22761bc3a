/*
 * Receives the alarm broadcasts that the scheduler targets when hasS() is false and passes each
 * intent to the injected EventsProcessor.
 */
package org.evbelix.salaat.data.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.evbelix.salaat.log.ILogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class AlarmReceiver : BroadcastReceiver(), KoinComponent {

    private val logger : ILogger by inject()
    /**
     * Koin resolves the processor with true as its parameter.
     */
    private val eventsProcessor : EventsProcessor by inject { parametersOf(true)}
    override fun onReceive(context: Context, intent: Intent) {

        // Only intents carrying the scheduler's event extras are processed.
        if (intent.extras == null)
            return

        logger.d("Start processing event using BroadcastReceiver")
        eventsProcessor.processEvent(intent)
    }
}
