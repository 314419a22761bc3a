package org.evbelix.prayertimes.models

/**
 * A place as the calculation sees it: longitude and latitude in degrees (east and north positive),
 * height above sea level in metres. The latitude and the height may be changed for a calculation
 * (nearest-latitude rules, sea-level methods).
 */
data class CLocation(
    val name: String,
    val degreeLong: Double,
    var degreeLat: Double,
    var seaLevel: Double,
    val countryCode: String,
)
