/*
 * Two serializable configurations: the settings headers, or details identified by a screen key
 * string.
 */
package org.evbelix.salaat.ui.settings

import kotlinx.serialization.Serializable

@Serializable
sealed interface MasterDetailConfig {
    @Serializable
    data object SettingsHeaders : MasterDetailConfig

    @Serializable
    data class SettingsDetails(val screenKey: String) : MasterDetailConfig
}
