/*
 * Adapts a preference of one type to another by converting on every read, write and emission, and
 * holds no value of its own.
 */
package org.evbelix.salaat.data.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * A view of [source] in another type: reads pass through [mapper], writes through
 * [reverseMapper], for a setting kept in a plainer form than the one its users work with.
 */
class MappedPreference<S, T>(
    val source: IPreference<S>,
    private val mapper: (S) -> T,
    private val reverseMapper: (T) -> S,
) : IPreference<T> {
    override var value: T
        get() = mapper(source.value)
        set(newValue) {
            // Reading back a written x yields mapper(reverseMapper(x)), so x survives only when
            // the two functions invert each other.
            source.value = reverseMapper(newValue)
        }

    override fun observe(): Flow<T> = source.observe().map(mapper)
}
