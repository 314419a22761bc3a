/*
 * Title-cases a lowercase first character in the default locale; empty strings and other first
 * characters come back unchanged.
 */
package org.evbelix.salaat.util

import java.util.Locale

fun String.capitalize(): String {
    return if (this.isNotEmpty()) {
        if (this[0].isLowerCase()) {
            this.replaceFirstChar {
                it.titlecase(Locale.getDefault())
            }
        } else {
            this
        }
    }else  this
}
