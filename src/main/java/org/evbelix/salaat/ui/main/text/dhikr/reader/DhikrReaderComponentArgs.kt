/*
 * Bundles the context, remembrance type and back action for creating a dhikr reader.
 */
package org.evbelix.salaat.ui.main.text.dhikr.reader

import com.arkivanov.decompose.ComponentContext
import org.evbelix.salaat.data.text.adhkar.RemembranceType

data class DhikrReaderComponentArgs
(
  val componentContext: ComponentContext,
  val dhikrType: RemembranceType,
  val onBackClicked: () -> Unit,
)
