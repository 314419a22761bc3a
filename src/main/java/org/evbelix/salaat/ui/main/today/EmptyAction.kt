/*
 * A single shared callback: calling it any number of times does nothing.
 */
package org.evbelix.salaat.ui.main.today

internal object EmptyAction : () -> Unit {
    override operator fun invoke() {
    }
}
