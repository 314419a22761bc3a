/*
 * Wraps a mosque view model in a pin that is either regular or selected, so map code can tell the
 * two apart by type.
 */
package org.evbelix.salaat.ui.main.nearbymosques

/**
 * A mosque's marker on the map: the selected mosque's pin is drawn apart from the others.
 */
sealed class Pin {
    abstract val mosque: MosqueViewModel

    data class RegularPin(override val mosque: MosqueViewModel) : Pin()

    data class SelectedPin(override val mosque: MosqueViewModel) : Pin()
}
