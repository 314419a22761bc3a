/*
 * Holds one shared English string set, created once when first used.
 */
package org.evbelix.salaat.i18n.resources

val EnStrings = EnStringsImpl()
