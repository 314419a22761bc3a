/*
 * Turns broadcasts matching a filter into a Flow of intents, registering against the player
 * service as context. Each collection registers its own receiver when it starts.
 */
package org.evbelix.salaat.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.evbelix.salaat.data.events.AdhanPlayerService

fun AdhanPlayerService.observeBroadcast(intentFilter: IntentFilter): Flow<Intent?> =
    callbackFlow {
        val broadcastReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // trySend never blocks onReceive; if the flow's buffer is full the intent is
                    // dropped.
                    trySend(intent)
                }
            }
        // Not exported, so other apps cannot send broadcasts to this receiver.
        ContextCompat.registerReceiver(this@observeBroadcast, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        // the receiver stays registered until the collector stops
        awaitClose { this@observeBroadcast.unregisterReceiver(broadcastReceiver) }
    }
