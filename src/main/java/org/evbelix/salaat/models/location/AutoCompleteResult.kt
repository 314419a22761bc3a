package org.evbelix.salaat.models.location

/**
 * One suggestion of a place search: the [id] to look it up with, its name and its country.
 */
data class AutoCompleteResult(
    val id: String,
    val name: String,
    val countryName: String,
)
