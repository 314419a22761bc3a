package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart

// Clears the current selection whenever the given flow starts being collected
internal fun <T> NearbyMosquesViewModel.clearSelectedMosque(flow: Flow<T>): Flow<T> =
    flow.onStart {
        // Runs before each upstream collection, so every re-collection resets the selection.
        _selectedMosque.value = null
    }
