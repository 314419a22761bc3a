/*
 * Keeps a list of downloadable adhans in a JSON file under the app's files directory and turns it
 * into Adhan models. The flow first emits the cached list if it has entries, then downloads over
 * the same file and emits what reading it yields. Both paths parse only through
 * readAdhansFromCache.
 */
package org.evbelix.salaat.data.media

import android.content.Context
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.awaitUnit
import com.github.kittinunf.fuel.httpDownload
import java.io.File
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.evbelix.salaat.log.ILogger

class OnlineAdhansStore(
    private val context: Context,
    private val json: Json,
    private val logger: ILogger,
) {

    // Downloads the list into the cache file, then returns whatever the cache holds
    private suspend fun fetchAdhansList(): List<Adhan> {
        // A system property can replace the list address; otherwise the built-in default is used.
        val adhansUrl = System.getProperty("salaat.adhans.url", "https://www.adhan-source.example/adhans/list.json")
        try {
            logger.d("Download Adhans list")
            adhansUrl.httpDownload()
                .fileDestination { _, _ -> File(context.filesDir, "online_adhan_list.json") }
                .awaitUnit()
        } catch (e: FuelError) {
            // A failed download is only logged, so the caller still gets the previous cache, or an
            // empty list if none exists.
            logger.e(e)
        }
        return readAdhansFromCache()
    }

    private fun readAdhansFromCache(): List<Adhan> {
        val cache = File(context.filesDir, "online_adhan_list.json")
        // With no cache yet, as on first launch, the result is an empty list rather than an error.
        if (!cache.exists()) {return emptyList()}
        return try {
            cache.reader().use { it.readText() }.let { jsonStr ->
                val adhanNetworkResponse =
                    json.decodeFromString(AdhanNetworkResponse.serializer(), jsonStr).adhans
                adhanNetworkResponse.map {
                    Adhan(
                        fileType = FileType.Downloadable(
                            id = it.id,
                            country = it.country
                        ),
                        location = it.url,
                        arTitle = it.arTitle,
                        frTitle = it.frTitle,
                        enTitle = it.enTitle,
                        type = if (it.isFajr) AdhanType.Fajr else AdhanType.Regular
                    )
                }
            }
        } catch (e: SerializationException) {
            logger.e(e)
            // A file that doesn't match the expected shape is deleted, so later reads don't fail
            // on it again.
            cache.delete()
            emptyList()
        }
    }

    fun getOnlineAdhans() = flow {
        val cacheAdhans = readAdhansFromCache()
        // Skipping an empty cache avoids emitting an empty list just before the downloaded one.
        if (cacheAdhans.isNotEmpty()) {
            logger.d("Emit online Adhans list from cache")
            emit(cacheAdhans)
        }
        // This is emitted even when the download fails, so collectors may receive the same list
        // twice.
        emit(fetchAdhansList())
    }
}
