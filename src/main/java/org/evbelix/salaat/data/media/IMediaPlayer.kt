/*
 * One player serves both adhans and tone lists: prepare it, then play, pause or stop it, and read
 * its progress from state.
 */
package org.evbelix.salaat.data.media

import kotlinx.coroutines.flow.StateFlow

/**
 * Plays an adhan or a list of sounds, publishing where it stands in [state].
 */
interface IMediaPlayer {
    val state: StateFlow<State>

    fun prepare(adhan: Adhan)

    /** Prepares the sounds at [urls], played one after the other. */
    fun prepare(urls: List<String>)

    /**
     * [loop] repeats the prepared sound.
     */
    fun play(loop: Boolean = false)

    fun pause()

    /** Stops and releases the player; it can't be used again. */
    fun stop()

    fun isPlaying(): Boolean
}
