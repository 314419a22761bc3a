/*
 * Pairs a button label with an optional callback returning T.
 */
package org.evbelix.salaat.util

data class AlertButton<T>(val text: CharSequence, val callback: (() -> T)?)
