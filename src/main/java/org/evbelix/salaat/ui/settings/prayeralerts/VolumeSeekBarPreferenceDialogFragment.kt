/*
 * Shows a volume seek bar dialog that plays an adhan preview while the user drags. onCreate
 * records the starting volume and prepares the default adhan, each seek bar change applies the
 * volume and replays it, and closing stops playback and restores a stored volume.
 */
package org.evbelix.salaat.ui.settings.prayeralerts

import android.content.Context
import android.os.Bundle
import org.evbelix.preferences.SeekBarDialogPreferenceFragment
import org.evbelix.salaat.data.media.AdhanVolumeHandler
import org.evbelix.salaat.data.media.DEFAULT_ADHAN
import org.evbelix.salaat.data.media.IMediaPlayer
import org.evbelix.salaat.data.media.MediaType
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.settings.ISettings
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf

class VolumeSeekBarPreferenceDialogFragment : SeekBarDialogPreferenceFragment() {

    /**
     * Koin's inject resolves lazily, so the player is built with the Adhan media type on first use
     * in onCreate.
     */
    private val player by inject<IMediaPlayer>() { parametersOf(MediaType.Adhan) }
    @OptIn(KoinInternalApi::class)
    private val adhanVolumeHandler by lazy {
        getKoinScope().run {
                AdhanVolumeHandler(
                    get<Context>(),
                    get<ILocalStore>(),
                    get<ISettings>()
                )
            }
    }



    companion object {
        fun newInstance(key: String) = VolumeSeekBarPreferenceDialogFragment().apply {
            // The key lives in the fragment arguments so it survives recreation of the dialog.
            arguments = Bundle(1).apply { putString("key", key) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adhanVolumeHandler.setInitialVolume()
        player.prepare(DEFAULT_ADHAN)
    }


    override fun onDialogClosed(positiveResult: Boolean) {
        super.onDialogClosed(positiveResult)
        adhanVolumeHandler.run {
            // A stored value of -1 skips the restore, and the key is deleted in either case.
            if(localStore.int != -1) setVolume(localStore.int)
            localStore.deleteKey()
        }
        player.stop()
    }

    override fun onSeekBarValueChanged(value: Int) {
        adhanVolumeHandler.setVolume(value)
        player.play(false)
    }
}
