/*
 * Holds three composable lambda wrappers for the dhikr reader. Each is built once, passes the
 * number in its field name as its key, and points at one of three shared instances of the same
 * lambda class.
 */
package org.evbelix.salaat.ui.main.text.dhikr.reader

import androidx.compose.runtime.internal.ComposableLambdaImpl

abstract class `ComposableSingletons$DhikrReaderScreenKt` {
    companion object {
        @JvmField
        val `lambda$830756256` = ComposableLambdaImpl(
            830756256,
            false,
            `ComposableSingletons$DhikrReaderScreenKt$lambda$830756256$1`.INSTANCE
        )

        @JvmField
        val `lambda$1976568333` = ComposableLambdaImpl(
            1976568333,
            false,
            `ComposableSingletons$DhikrReaderScreenKt$lambda$830756256$1`.`INSTANCE$1`
        )

        @JvmField
        val `lambda$857284100` = ComposableLambdaImpl(
            857284100,
            false,
            `ComposableSingletons$DhikrReaderScreenKt$lambda$830756256$1`.`INSTANCE$2`
        )
    }
}
