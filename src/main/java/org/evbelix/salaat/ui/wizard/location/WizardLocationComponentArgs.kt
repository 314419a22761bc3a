/*
 * Bundles the Decompose context and the completion callback for the location step, and compares
 * them as a value over both fields.
 */
package org.evbelix.salaat.ui.wizard.location

import com.arkivanov.decompose.ComponentContext

class WizardLocationComponentArgs(val componentContext: ComponentContext, val onDone: () -> Unit) {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is WizardLocationComponentArgs) return false
    if (componentContext != other.componentContext) return false
    // Lambdas compare by identity, so two args built with separately created lambdas are unequal
    // even when the lambdas behave alike.
    if (onDone != other.onDone) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = componentContext.hashCode()
    // Combines the same two fields that equals compares, which keeps hashCode consistent with
    // equals.
    result = 31 * result + onDone.hashCode()
    return result
  }

  public override fun toString(): String {
    return "WizardLocationComponentArgs(componentContext=$componentContext, onDone=$onDone)"
  }
}
