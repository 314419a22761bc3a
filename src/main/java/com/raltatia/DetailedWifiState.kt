/*
 * Records a Wi-Fi state with its time and detailed state; hashCode mixes time and state through
 * Utils, then adds detailedState's hash.
 */
package com.raltatia

data class DetailedWifiState(
    val state: String,
    val time: Long,
    val detailedState: String
) {
    override fun hashCode(): Int {
        val result = Utils.combineStringHash(time.hashCode() * 31, state)
        return detailedState.hashCode() + result
    }

    override fun toString(): String =
        "DetailedWifiState(time=$time, state=$state, detailedState=$detailedState)"
}
