/*
 * Immutable UI state for a silent-mode preference that holds an activation time and a duration. It
 * carries display text, formatters, the current values with their allowed ranges, and a callback
 * that takes both new values.
 */
package org.evbelix.salaat.ui.settings.silentmode

import kotlin.time.Duration

import org.evbelix.salaat.ui.settings.components.PreferenceState

/**
 * onValueChanged receives the activation time first and the duration second; summary stays null
 * unless given.
 */
data class SilentModeTimePreferenceState(
    val title: String,
    val summary: String? = null,
    val dialogTitle: String,
    val activationTimeFormatter: (Duration) -> String,
    val durationFormatter: (Duration) -> String,
    val enabled: Boolean,
    val activationTime: Duration,
    val activationTimeRange: ClosedRange<Duration>,
    val duration: Duration,
    val durationRange: ClosedRange<Duration>,
    val onValueChanged: (Duration, Duration) -> Unit
) : PreferenceState
