/*
 * A typed, writable setting paired with a flow of its values.
 */
package org.evbelix.salaat.data.settings

import kotlinx.coroutines.flow.Flow

/**
 * One stored setting: its current value, which can be written, and a flow of its values that
 * starts with the current one.
 */
interface IPreference<T> {
    var value: T

    fun observe(): Flow<T>
}
