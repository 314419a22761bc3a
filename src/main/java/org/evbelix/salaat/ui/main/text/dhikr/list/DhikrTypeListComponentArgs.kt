package org.evbelix.salaat.ui.main.text.dhikr.list

import com.arkivanov.decompose.ComponentContext
import org.evbelix.salaat.data.text.adhkar.RemembranceType

/**
 * Arguments for the DhikrTypeListComponent.
 */
data class DhikrTypeListComponentArgs(
    val componentContext: ComponentContext,
    val onDhikrTypeSelected: (RemembranceType) -> Unit,
    val onBackClicked: () -> Unit
)
