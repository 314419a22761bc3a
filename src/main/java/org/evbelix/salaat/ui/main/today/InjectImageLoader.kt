/*
 * Resolves a Coil ImageLoader from the Koin scope of the given Android component on each invoke,
 * with no parameters, for use as a lazy initializer.
 */
package org.evbelix.salaat.ui.main.today

import android.content.ComponentCallbacks

import coil.ImageLoader

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class InjectImageLoader(private val owner: ComponentCallbacks) : Function0<ImageLoader> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ImageLoader {
        return owner.getKoinScope().get(clazz = ImageLoader::class, parameters = null)
    }
}
