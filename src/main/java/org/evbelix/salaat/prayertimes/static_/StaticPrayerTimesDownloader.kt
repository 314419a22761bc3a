/*
 * Fetches a list of daily prayer-time records from IStaticTimesApi and converts each one into
 * StaticDayPrayers, wrapping either the list or any exception in a Result.
 */
package org.evbelix.salaat.prayertimes.static_

import io.ktor.http.resolve
import org.evbelix.salaat.data.prayertimes.IStaticPrayerTimesDownloader
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.evbelix.salaat.models.prayertimes.StaticDayPrayers

class StaticPrayerTimesDownloader(
    val staticTimesApi: IStaticTimesApi
) : IStaticPrayerTimesDownloader {

     override  suspend fun downloadStaticPrayerTimes(
        location: Location,
        method: CalculationMethod
    ): Result<List<StaticDayPrayers>> {
        // Resolved once outside the try, so the same method is used for the request and for every
        // model, and an exception thrown here is not caught.
        val methodToUse = method.resolve(location)
        try {
            return staticTimesApi
                .getPrayerTimes(location=location, method = methodToUse)
                .map {
                    it.toModel(location.position,methodToUse)
                }.let {
                    Result.success(it)
                }
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }


}
