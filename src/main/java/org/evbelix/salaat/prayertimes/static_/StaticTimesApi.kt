/*
 * Fetches precomputed prayer times for a location from a remote HTTP service. The country code and
 * location name go into the request path, and the query carries latitude, longitude and the
 * server's name for the calculation method. The client deserializes the response body into a list
 * of NetworkStaticDayPrayers.
 */
package org.evbelix.salaat.prayertimes.static_

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.Url
import io.ktor.http.appendPathSegments

import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.CalculationMethod

/**
 * Keeps no state of its own and relies on the injected HttpClient having a content converter that
 * can read the response type.
 */
class StaticTimesApi(private val httpClient: HttpClient) : IStaticTimesApi {

    override suspend fun getPrayerTimes(location: Location, method: CalculationMethod): List<NetworkStaticDayPrayers> {

        return httpClient.get(Url("https://static.times-service.example/api/times/")) {
            url {
                // The country code and then the location name are added as path segments after the
                // base path.
                appendPathSegments(location.countryCode, location.name)
                parameter("latitude", location.position.latitude)
                parameter("longitude", location.position.longitude)
                // Each supported method maps to the ServerCalculationMethod constant of the same
                // name, sent as its name string. Any other CalculationMethod throws
                // IllegalArgumentException while the URL is being built, before any request is
                // sent.
                parameter("method", when (method) {
                    CalculationMethod.NORTH_AMERICA -> ServerCalculationMethod.NORTH_AMERICA.name
                    CalculationMethod.EGYPT_SURVEY -> ServerCalculationMethod.EGYPT_SURVEY.name
                    CalculationMethod.TUNISIA -> ServerCalculationMethod.TUNISIA.name
                    CalculationMethod.ALGIER -> ServerCalculationMethod.ALGIER.name
                    CalculationMethod.KUWAIT -> ServerCalculationMethod.KUWAIT.name
                    CalculationMethod.UMM_ALQURRA -> ServerCalculationMethod.UMM_ALQURRA.name
                    CalculationMethod.PARIS -> ServerCalculationMethod.PARIS.name
                    CalculationMethod.UAE -> ServerCalculationMethod.UAE.name
                    CalculationMethod.PALESTINE -> ServerCalculationMethod.PALESTINE.name
                    CalculationMethod.DYANET -> ServerCalculationMethod.DYANET.name
                    CalculationMethod.IGMG -> ServerCalculationMethod.IGMG.name
                    CalculationMethod.BELGIUM_EMB -> ServerCalculationMethod.BELGIUM_EMB.name
                    CalculationMethod.MUSLIM_LEAGUE -> ServerCalculationMethod.MUSLIM_LEAGUE.name
                    CalculationMethod.UOIF -> ServerCalculationMethod.UOIF.name
                    CalculationMethod.KARACHI -> ServerCalculationMethod.KARACHI.name
                    CalculationMethod.MOROCCO -> ServerCalculationMethod.MOROCCO.name
                    else -> throw IllegalArgumentException()
                })
            }
        }.body()
    }

}
