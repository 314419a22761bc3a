/*
 * Wraps a constant as an IPreference: reading returns it, observe emits it once and completes, and
 * any assignment throws.
 */
package org.evbelix.salaat.data.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class FixerPreference<T : Any>(value: T) : IPreference<T> {
    override var value: T = value
        set(newValue) {
            error("Can't update a fixed preference")
        }
    val defaultValue = value
    override fun observe(): Flow<T> {
       return flowOf(value)
    }
}
