package org.evbelix.salaat.models.location

/**
 * The name to show for this place: its name in the app's language when the geocoder gave one,
 * else its own name.
 */
val Location.bestName: String
    get() = localizedName.ifBlank { name }
