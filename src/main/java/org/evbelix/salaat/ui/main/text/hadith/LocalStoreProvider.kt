package org.evbelix.salaat.ui.main.text.hadith

import android.content.ComponentCallbacks
import org.evbelix.salaat.data.settings.ILocalStore
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

/**
 * Fetches ILocalStore from the Koin scope tied to the given component callbacks each time it is
 * invoked.
 */
internal class LocalStoreProvider(private val callbacks: ComponentCallbacks) : () -> ILocalStore {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ILocalStore = callbacks.getKoinScope().get()
}
