/*
 * Kinds of media; Adhan and Alarm are played with alarm usage.
 */
package org.evbelix.salaat.data.media

enum class MediaType {
    Adhan,
    Alarm,
    Other
}
