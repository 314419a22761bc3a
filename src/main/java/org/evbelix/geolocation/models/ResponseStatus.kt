package org.evbelix.geolocation.models

import kotlinx.serialization.Serializable

/**
 * Represents the possible status outcomes of an API call to the backend Places service.
 */
@Serializable
enum class ResponseStatus {
    /** The API call failed. */
    ERROR,

    /** The API call was successful. */
    SUCCESS,

    /** The API call was successful but returned no relevant results. */
    EMPTY_RESULT
}
