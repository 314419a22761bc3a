/*
 * Emits Resource.loading() first on each collection, before any value from the upstream flow.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart
import org.evbelix.salaat.models.Resource

internal fun <T> Flow<Resource<T>>.emitLoading(): Flow<Resource<T>> =
    onStart { emit(Resource.loading()) }
