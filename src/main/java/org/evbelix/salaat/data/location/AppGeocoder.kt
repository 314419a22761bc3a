package org.evbelix.salaat.data.location

import android.content.Context
import android.location.Geocoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location
import timber.log.Timber
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * an app geocoder tries to resolve the geocoding using 4 strategies and emits the best it was able to find
 * the 4 strategies tried are:
 * 1. using the build in Android API
 * 2. using the remote API
 * 3. using the remote API using the nearest location from the database as the targeted coordinates
 * 4. using the local database
 *
 * it also hides some of the weirdness about some devices reporting empty geocoded locations
 */
internal class AppGeocoder(
    private val context: Context,
    private val settings: ISettings,
    private val remoteGeocoder: IGeocoder,
    private val locationRepository: ILocationRepository,
) : IGeocoder {
    override fun geocode(
        position: Coordinates,
        language: String
    ): Flow<Resource<Location>> = flow {
        Timber.i("Geocoding location: latitude=${position.latitude}, longitude=${position.longitude}")
        emit(Resource.loading())

        // emit is called in this scope's own coroutine, not inside async, since flow emissions
        // must come from the collecting coroutine.
        coroutineScope {
            // fetch the nearest location from the database, we use the found location as a start point with some defaults
            val nearestLocationJob = async { locationRepository.getNearestLocation(position) }

            // try to fetch the name using the build in geocoder only on the IO thread
            val geocoderJob = async(Dispatchers.IO) {
                try {
                    val nameCountry = geocodeUsingGeocoder(language, position)
                    // in Arabic, reject names that contain no Arabic characters
                    if (settings.isArabic() && nameCountry.name.indices.none { nameCountry.name.codePointAt(it) in 0x0600..0x06E0 }) {
                        null
                    } else {
                        Timber.i("Geocoding succeeded using Android Geocoder, name: ${nameCountry.name}, country: ${nameCountry.countryName}")
                        nameCountry
                    }
                } catch (e: Exception) {
                    Timber.w("Geocoding failed using Geocoder\n$e")
                    null
                }
            }

            // The database result is awaited before the API job starts because the catch branch
            // below needs its position; the Android geocoder job keeps running meanwhile.
            val nearestLocation = nearestLocationJob.await()

            val geocodingJob = async {
                try {
                    remoteGeocoder.geocode(position, language)
                        .onEach { resource ->
                            // status 2: error
                            if (resource.status == Resource.Status.ERROR) {
                                // Turns an error resource into an exception so the catch operator
                                // below handles it instead of the error reaching filter.
                                throw resource.error!!
                            }
                        }
                        .catch {
                            Timber.i("Geocoding failed using Api, trying with nearest location from DB")
                            emitAll(remoteGeocoder.geocode(nearestLocation.position, language))
                        }.onEach { resource ->
                            // status 1: success, status 2: error
                            if (resource.status == Resource.Status.SUCCESS) {
                                val data = resource.data!!
                                Timber.i("Geocoding succeeded using Api, name: ${data.localizedName}, country: ${data.localizedCountry}")
                            } else if (resource.status == Resource.Status.ERROR) {
                                Timber.w(resource.error, "Geocoding failed using Api using nearest location as well")
                            }
                        }.filter {
                            // first() throws NoSuchElementException when no success resource is
                            // emitted, which is caught below and mapped to null.
                            it.status == Resource.Status.SUCCESS
                        }.first()
                } catch (e: NoSuchElementException) {
                    Timber.w("Geocoding failed using Api using nearest location as well\n$e")
                    null
                }
            }

            val geocodingResource = geocodingJob.await()
            val location = geocodingResource?.data
            val nameCountry = geocoderJob.await()

            // Precedence is Android geocoder, then API, then an empty string, e.g. geocoder
            // rejected in Arabic but API succeeded gives the API's localized name and country.
            val name = nameCountry?.name ?: location?.localizedName ?: ""
            val countryName = nameCountry?.countryName ?: location?.localizedCountry ?: ""
            // Unlike name and country, the code never ends up empty: it falls back to the database
            // location when both lookups fail.
            val countryCode = nameCountry?.countryCode ?: (location ?: nearestLocation).countryCode

            // if we we're not able to get the data from either the geocoder or api use what we got from the database
            val locationResponse = (location ?: nearestLocation).copy(
                position = position,
                countryCode = countryCode,
                localizedName = name,
                localizedCountry = countryName
            )

            // A success is always emitted, even if every remote lookup failed, because the
            // database location is used as the base.
            emit(Resource(Resource.Status.SUCCESS, locationResponse, null))
        }
    }

    private class NameCountry(val name: String, val countryName: String, val countryCode: String)

    private suspend fun geocodeUsingGeocoder(
        language: String,
        coordinates: Coordinates
    ): NameCountry = suspendCoroutine { cont ->
        try {
            val currentLocale = Locale(language)
            val geocoder = Geocoder(context, currentLocale)
            // This call blocks, so the caller runs it on Dispatchers.IO.
            val addresses = geocoder.getFromLocation(
                coordinates.latitude, coordinates.longitude, 1
            )

            // To workaround an issue where the geocoder reports a random empty location
            if (addresses == null || addresses.none { it.locality.isNullOrEmpty().not() && it.countryName.isNullOrEmpty().not() }) {
                cont.resumeWithException(Exception("No results"))
            } else {
                addresses.first().let {
                    cont.resume(
                        NameCountry(name = it.locality, countryName = it.countryName, countryCode = it.countryCode)
                    )
                }
            }
        } catch (e: Exception) {
            cont.resumeWithException(e)
        }
    }
}
