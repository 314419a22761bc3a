package org.evbelix.geolocation.exception

/** Exception thrown when a model cannot be mapped. */
internal class MappingException(override val message: String) : Exception(message)
