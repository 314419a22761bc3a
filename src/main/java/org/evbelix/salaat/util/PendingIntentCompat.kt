package org.evbelix.salaat.util

import android.app.PendingIntent

/**
 * PendingIntent flags that are only applied when [hasOreo] is true, and are 0 otherwise.
 *
 * @see PendingIntent
 */
object PendingIntentCompat {
    /**
     * [PendingIntent.FLAG_MUTABLE], or 0 when [hasOreo] is false.
     */
    val FLAG_MUTABLE = if (hasOreo()) PendingIntent.FLAG_MUTABLE else 0

    /**
     * [PendingIntent.FLAG_IMMUTABLE], or 0 when [hasOreo] is false.
     */
    val FLAG_IMMUTABLE = if (hasOreo()) PendingIntent.FLAG_IMMUTABLE else 0
}
