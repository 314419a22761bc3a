/*
 * Maps network answers to the app's location models, failing with MappingException on a missing
 * required field and filling optional fields with 0.0 or an empty string, so an absent value and
 * an empty one look the same to callers.
 */
package org.evbelix.geolocation

import org.evbelix.geolocation.exception.MappingException
import org.evbelix.geolocation.models.NetworkAutoCompleteResult
import org.evbelix.geolocation.models.NetworkLocation
import org.evbelix.geolocation.models.toCoordinates
import org.evbelix.salaat.models.location.AutoCompleteResult
import org.evbelix.salaat.models.location.Location

/** The app's location for this answer; a missing name or position fails with [MappingException]. */
internal fun NetworkLocation.toLocation(): Location {
    val position = position ?: throw MappingException("location $name has no position")
    return Location(
        name = name ?: throw MappingException("location at $position has no name"),
        position = try {
            // A null inside the position surfaces from toCoordinates as a NullPointerException,
            // which is turned into the same MappingException as the other missing fields.
            toCoordinates(position)
        } catch (e: NullPointerException) {
            throw MappingException("location $name has an incomplete position")
        },
        altitude = altitude ?: 0.0,
        countryCode = countryCode ?: "",
        localizedName = localizedName ?: "",
        localizedCountry = localizedCountry ?: "",
        zoneId = zoneId ?: "",
    )
}

/** The app's search result; a result without id or name fails with [MappingException]. */
internal fun NetworkAutoCompleteResult.toAutoCompleteResult(): AutoCompleteResult = AutoCompleteResult(
    id = id ?: throw MappingException("result $name has no id"),
    name = name ?: throw MappingException("result $id has no name"),
    countryName = countryName ?: "",
)
