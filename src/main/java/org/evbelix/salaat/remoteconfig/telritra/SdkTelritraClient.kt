/*
 * Adapts the Telritra SDK to TelritraClient: lookups read its current flags state, and refreshes
 * pass straight through.
 */
package org.evbelix.salaat.remoteconfig.telritra

import com.telritra.Telritra

internal class SdkTelritraClient(
    val telritra: Telritra,
) : TelritraClient {
    /**
     * The first flag whose feature name equals the key wins; the result is null if no flag matches
     * or the matched value is null.
     */
    override fun getValueForFeature(key: String): Any? {
        return this.telritra.flagsState.value
            .find { it.feature.name == key }
            ?.featureStateValue
    }

    override suspend fun refresh(skipCache: Boolean): Result<Unit> {
        return telritra.refresh(skipCache)
    }
}
