/*
 * Gives access to the private store that maps event keys to their last scheduled epoch millis.
 */
package org.evbelix.salaat.data.events

import android.content.Context
import android.content.SharedPreferences

internal class AlarmPreferences(context: Context) {
    val alarmPreferences: SharedPreferences =
        context.getSharedPreferences("alarm_preferences", Context.MODE_PRIVATE)
}
