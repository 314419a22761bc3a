package org.evbelix.salaat.ui.main.text.hadith

import android.content.ComponentCallbacks
import org.evbelix.salaat.data.settings.ILocalStore
import org.koin.android.ext.android.getKoinScope

/**
 * Looks up ILocalStore in the Koin scope of the given component on each call.
 */
internal class LocalStoreProvider(private val callbacks: ComponentCallbacks) : () -> ILocalStore {
    override fun invoke(): ILocalStore = callbacks.getKoinScope().get()
}
