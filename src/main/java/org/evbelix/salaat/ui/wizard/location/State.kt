/*
 * Sealed root, so when-expressions over its subclasses can be exhaustive.
 */
package org.evbelix.salaat.ui.wizard.location

sealed class State
