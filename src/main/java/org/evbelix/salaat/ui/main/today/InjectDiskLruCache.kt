package org.evbelix.salaat.ui.main.today

import android.content.ComponentCallbacks

import androidx.tracing.TraceApi18Impl

import com.jakewharton.disklrucache.DiskLruCache

/**
 * Resolves the DiskLruCache from the owner's Koin scope when invoked, with no parameters passed.
 */
class InjectDiskLruCache(private val owner: ComponentCallbacks) : Function0<DiskLruCache> {
    override fun invoke(): DiskLruCache {
        return TraceApi18Impl.getKoinScope(owner).get(clazz = DiskLruCache::class, parameters = null)
    }
}
