/*
 * Previews adhan volume on the alarm stream. setInitialVolume saves the current level once, and
 * setVolume then changes it freely. The saved level stays in the store under a single key until
 * deleteKey clears it.
 */
package org.evbelix.salaat.data.media

import android.content.Context
import android.media.AudioManager
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.settings.ISettings

/**
 * Sets the alarm stream's volume, the stream the adhan plays on, while the volume dialog previews
 * it; the volume from before the preview is kept in the local store until it is put back.
 */
class AdhanVolumeHandler(
    private val context: Context,
    store: ILocalStore,
    private val settings: ISettings
) {
    /**
     * The kept volume: int is -1 while none is kept.
     */
    class InitialVolume(private val store: ILocalStore) {
        /**
         * Stored as a Long and read back as an Int.
         */
        val int: Int
            get() = store.getLong(KEY, -1L).toInt()

        fun put(volume: Int) = store.putLong(KEY, volume.toLong())

        fun deleteKey() = store.remove(KEY)
    }

    val localStore = InitialVolume(store)

    /**
     * Fetched anew on each use rather than held.
     */
    private val audioManager: AudioManager
        get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Keeps the current volume, unless one is already kept from a preview that was not closed.
     */
    fun setInitialVolume() {
        // -1 is the empty marker, so a second call before deleteKey keeps the first saved level
        // instead of one that setVolume has already changed.
        if (localStore.int == -1) {
            localStore.put(audioManager.getStreamVolume(AudioManager.STREAM_ALARM))
        }
    }

    fun setVolume(volume: Int) {
        // Flags of 0 change the level without showing the system volume UI or playing a sound.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0)
    }

    companion object {
        private const val KEY = "adhan_volume_before_preview"
    }
}
