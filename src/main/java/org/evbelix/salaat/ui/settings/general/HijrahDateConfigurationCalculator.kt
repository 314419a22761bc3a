/*
 * Holds a date calculator, a clock provider, nullable settings and the application state passed in
 * at construction, and declares no methods of its own.
 */
package org.evbelix.salaat.ui.settings.general

import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.data.time.IDateCalculator

class HijrahDateConfigurationCalculator(
    val dateCalculator: IDateCalculator,
    val clockProvider: IClockProvider,
    val settings: LocalSettings?,
    val appState: ApplicationState,
)
