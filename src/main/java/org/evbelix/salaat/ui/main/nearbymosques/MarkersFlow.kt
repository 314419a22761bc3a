/*
 * Builds one pin per mosque, selected where it equals the current selection; a null selection
 * leaves every pin regular.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

fun markersFlow(mosquesFlow: Flow<List<MosqueViewModel>>, selectedMosqueFlow: Flow<MosqueViewModel?>) =
    combine(mosquesFlow, selectedMosqueFlow) { mosques, selectedMosque ->
        mosques.map { if (it != selectedMosque) Pin.RegularPin(it) else Pin.SelectedPin(it) }
    }
