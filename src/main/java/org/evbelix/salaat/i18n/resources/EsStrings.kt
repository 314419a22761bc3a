/*
 * Holds one top-level ArStringsImpl built with argument 1, exposed as EsStrings.
 */
package org.evbelix.salaat.i18n.resources

val EsStrings: ArStringsImpl = ArStringsImpl(1)
