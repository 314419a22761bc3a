package org.evbelix.geolocation.models

import kotlinx.serialization.Serializable
import org.evbelix.geolocation.exception.ApiException

/**
 * A generic data class representing the standard structure of a response from the backend Places API.
 * It includes a status indicator, optional error message, and the actual data result.
 *
 * @param T The type of the data contained in the [result] field upon a successful response.
 *
 * @property status The status of the API call.
 * See the `ResponseStatus` enum.
 * @property errorMessage An optional message providing details about the error if the
 * [status] indicates a failure.
 * @property result The actual data payload of type [T] if the call was successful ([ResponseStatus.SUCCESS]).
 * Null when absent from the response.
 */
@Serializable
data class PlacesApiResponse<T>(
    val status: ResponseStatus,
    val errorMessage: String? = null,
    val result: T? = null // Keep as null if not always present/successful
) {

    /**
     * A helper function to conveniently extract the result after checking the status.
     * Throws an [ApiException] if the status is not [ResponseStatus.SUCCESS].
     *
     * @return The non-null result of type [T].
     * @throws ApiException if the API call failed according to the [status].
     */
    @get:Throws(ApiException::class)
    val resultOrThrow: T get() {
        // Only SUCCESS returns a value. ERROR and EMPTY_RESULT both throw ApiException carrying
        // that status, so callers receive an empty result as an exception. A SUCCESS response with
        // no result throws NullPointerException from the non-null assertion, not ApiException.
        if (status == ResponseStatus.SUCCESS) {
            // A successful response is expected to carry a result.
            return result!!
        } else {
            // Pass the given status to the exception
            throw ApiException(status)
        }
    }
}
