/*
 * Holds four composable lambda wrappers for the today screen. Each is built once, passes the
 * number in its field name as its key, and points at a different shared instance of one lambda
 * class.
 */
package org.evbelix.salaat.ui.main.today

import androidx.compose.runtime.internal.ComposableLambdaImpl

abstract class `ComposableSingletons$TodayScreenKt` {
    companion object {
        @JvmField
        val `lambda$1600512989` = ComposableLambdaImpl(
            1600512989,
            false,
            `ComposableSingletons$TodayScreenKt$lambda$1600512989$1`.INSTANCE
        )

        @JvmField
        val `lambda$1738171461` = ComposableLambdaImpl(
            1738171461,
            false,
            `ComposableSingletons$TodayScreenKt$lambda$1600512989$1`.`INSTANCE$2`
        )

        @JvmField
        val `lambda$1741486538` = ComposableLambdaImpl(
            1741486538,
            false,
            `ComposableSingletons$TodayScreenKt$lambda$1600512989$1`.`INSTANCE$3`
        )

        /**
         * This key is negative, and the field name writes its minus sign as an underscore.
         */
        @JvmField
        val `_lambda$_1841559698` = ComposableLambdaImpl(
            -1841559698,
            false,
            `ComposableSingletons$TodayScreenKt$lambda$1600512989$1`.`INSTANCE$1`
        )
    }
}
