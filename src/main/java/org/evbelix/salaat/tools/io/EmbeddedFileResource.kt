package org.evbelix.salaat.tools.io

/**
 * Equality and hashing depend on uri alone.
 */
actual data class EmbeddedFileResource actual constructor(actual val uri: String)
