/*
 * Playback states, from idle and preparing through playing or paused to completed or failed.
 */
package org.evbelix.salaat.data.media

enum class State {
    IDLE,
    PREPARING,
    BUFFERING,
    PLAYING,
    PAUSED,
    STOPPED,
    COMPLETED,
    FAILED,
}
