/*
 * Registers TranslationProvider as a Koin singleton, resolving its constructor arguments by type.
 */
package org.evbelix.salaat.di

import org.evbelix.salaat.i18n.TranslationProvider
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val i18Module: Module =
    module {
        singleOf(::TranslationProvider)
    }
