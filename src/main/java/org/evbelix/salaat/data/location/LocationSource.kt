/*
 * Names the backend behind an update. The ordinals double as PendingIntent request codes.
 */
package org.evbelix.salaat.data.location

enum class LocationSource {
    GMS, HMS, AOSP
}
