/*
 * Resolves a DiskLruCache from the Koin scope of the given Android component on each invoke, with
 * no parameters, so it can serve as a lazy initializer.
 */
package org.evbelix.salaat.ui.main.today

import android.content.ComponentCallbacks

import com.jakewharton.disklrucache.DiskLruCache

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class InjectDiskLruCache(private val owner: ComponentCallbacks) : Function0<DiskLruCache> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): DiskLruCache {
        return owner.getKoinScope().get(clazz = DiskLruCache::class, parameters = null)
    }
}
