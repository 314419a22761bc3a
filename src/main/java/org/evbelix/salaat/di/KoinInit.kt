/*
 * Starts the single Koin container with every definition module in a fixed order, followed by any
 * extra modules the caller passes.
 */
package org.evbelix.salaat.di

import org.koin.core.context.startKoin
import org.koin.core.logger.EmptyLogger
import org.koin.core.module.Module

/**
 * Starts Koin with the program's modules and then [modules], the ones the caller passes, so the
 * passed definitions load last.
 */
fun initKoin(vararg modules: Module) = startKoin {
    // The logger is set before any module loads, so Koin logs nothing while loading.
    logger(EmptyLogger())
    // Koin starts once per process; a second call throws.
    modules(
        appModule,
        domainModule,
        apiModule,
        databaseModule,
        firebaseModule,
        loggerModule,
        prayerTimesModule,
        troubleshootingModule,
        viewModels,
        *modules
    )
}
