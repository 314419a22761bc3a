/*
 * Applies a caller-supplied measuring function to the device data directory path. It returns the
 * result as a Long, or null when the result is zero or the measurement throws.
 */
package com.raltatia

import android.os.Environment

class StorageSizeProbe(
    npc: AppContext2?,
    val memoryRounding: JsonConfigMapper
) {
    companion object {

        @JvmStatic
        fun measureDataDirectory(measure: (String) -> Number): Long? {
            var result = 0L
            try {
                val directory = Environment.getDataDirectory().toString()
                result = measure(directory).toLong()
            } catch (e: Exception) {
            }
            val nonZero = result.toLong()
            if (nonZero != 0L) return nonZero
            return null
        }
    }
}
