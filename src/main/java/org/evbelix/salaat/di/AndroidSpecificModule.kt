/*
 * Declares the Koin definitions that need Android's process objects: one shared coroutine scope,
 * one lifecycle holder, and a new localized context on each request.
 */
package org.evbelix.salaat.di

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import org.evbelix.salaat.AppCoroutineScope
import org.evbelix.salaat.AppLifecycle
import org.evbelix.salaat.LocalizedContext
import org.koin.dsl.module

/** Definitions the Application passes to [initKoin]: the process scope and lifecycle, and the localized context. */
val androidSpecificModule = module {
    single { AppCoroutineScope() }
    // ProcessLifecycleOwner follows the whole app process rather than one activity.
    single { AppLifecycle(ProcessLifecycleOwner.get().lifecycle) }
    // The caller passes the Context to wrap as parameter 0; settings and scope come from Koin.
    factory { params -> LocalizedContext(params.get<Context>(), get(), get()) }
}
