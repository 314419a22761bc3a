/*
 * Holds an embedded file resource as a single URI string, with value equality.
 */
package org.evbelix.salaat.tools.io

data class EmbeddedFileResource constructor(val uri: String)
