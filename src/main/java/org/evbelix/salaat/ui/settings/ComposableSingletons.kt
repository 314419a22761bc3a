/*
 * Holds two composable lambda wrappers for the settings container. The first wraps classId 1,
 * which renders a DefaultSettingsComponent, and the second wraps classId 0, which renders a keyed
 * DefaultSettingsStackComponent.
 */
package org.evbelix.salaat.ui.settings

import androidx.compose.runtime.internal.ComposableLambdaImpl

abstract class `ComposableSingletons$SettingsContainerScreenKt` {
    companion object {
        @JvmField
        val `_lambda$_1766006003` = ComposableLambdaImpl(
            -1766006003,
            false,
            `ComposableSingletons$SettingsContainerScreenKt$lambda$992158153$1`.`INSTANCE$1`
        )

        @JvmField
        val `lambda$992158153` = ComposableLambdaImpl(
            992158153,
            false,
            `ComposableSingletons$SettingsContainerScreenKt$lambda$992158153$1`.INSTANCE
        )
    }
}
