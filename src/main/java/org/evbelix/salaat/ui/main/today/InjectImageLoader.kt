package org.evbelix.salaat.ui.main.today

import android.content.ComponentCallbacks

import androidx.tracing.TraceApi18Impl

import coil.ImageLoader

/**
 * Resolves the ImageLoader from the Koin scope of the owner each time it is invoked.
 */
class InjectImageLoader(private val owner: ComponentCallbacks) : Function0<ImageLoader> {
    override fun invoke(): ImageLoader {
        return TraceApi18Impl.getKoinScope(owner).get(clazz = ImageLoader::class, parameters = null)
    }
}
