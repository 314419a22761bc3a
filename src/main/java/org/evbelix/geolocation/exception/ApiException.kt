package org.evbelix.geolocation.exception

import org.evbelix.geolocation.models.ResponseStatus

/** Exception carrying the status returned by the API. */
internal class ApiException(val status: ResponseStatus) : Exception(status.toString())
