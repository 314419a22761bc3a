/*
 * Callable that yields true only when both inputs are true.
 */
package org.evbelix.salaat.ui.main.today

class AndCombiner {
    operator fun invoke(a: Boolean, b: Boolean): Boolean = a && b
}
