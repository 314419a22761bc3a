/*
 * Only TWO_WAY is defined, so every mode both reads from and writes back to its source.
 */
package org.evbelix.databinding

/**
 * Direction of a two-sided binding (SearchView.bindQueryIn): fromSource pushes the model's values
 * to the view, toSource writes the view's changes back to the model.
 */
enum class BindingMode(val fromSource: Boolean, val toSource: Boolean) {
    TWO_WAY(fromSource = true, toSource = true),
}
