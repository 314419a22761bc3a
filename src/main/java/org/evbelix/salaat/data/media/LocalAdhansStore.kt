/*
 * Keeps the app's adhan list in memory as a state flow, loads it from adhan_list.json in the app
 * files directory, and writes later changes back to that file. The list starts as just
 * DEFAULT_ADHAN. At construction a background parse replaces it with the file's content, seeding
 * the file from a bundled raw resource when it is missing or empty. addAdhan and deleteAdhan only
 * update the flow, while a separate collector persists each new value. getAdhan may block its
 * caller until the first parse succeeds.
 */
package org.evbelix.salaat.data.media

import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.evbelix.salaat.R
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.log.ILogger

/**
 * Embedded adhan keyed "makkah". It fills the list before parsing and is returned for unknown keys
 * afterwards.
 */
val DEFAULT_ADHAN = Adhan(
    FileType.Embedded,
    "makkah",
    "المسجد الحرام بمكة",
    "Al-Masjid al-Haram",
    "Al-Masjid al-Haram",
    AdhanType.Regular
)

/**
 * The [IAdhanListRepository] implementation on Android platform
 * is responsible to parse the adhans json file and to return the list of all adhans.
 */
class LocalAdhansStore(
    private val context: Context,
    private val json: Json,
    private val analyticsReporter: IAnalyticsReporter,
    private val logger: ILogger,
    private val appScope: CoroutineScope,
) : IAdhanListRepository {

    private val adhansList: MutableStateFlow<AdhanListContent> =
        MutableStateFlow(AdhanListContent(adhans = setOf(DEFAULT_ADHAN), version = 1))

    // Turns true only after a successful parse and is never set back to false; getAdhan waits on
    // it.
    private val parsed: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val file: File = File(context.filesDir, "adhan_list.json")

    override fun getAdhan(key: String): Adhan {
        val adhanListContent = adhansList.value
        // Example: "makkah" is found even before parsing, since the initial list holds
        // DEFAULT_ADHAN; any other key waits for parsing.
        var adhan = adhanListContent.adhans.find { it.key == key }
        if (adhan == null) {
            if (!parsed.value) {
                // this means the list isn't parsed yet, so wait for the async parsing to finish
                logger.w("Accessing adhan before parsing the file, wait for parsing to finish")
                runBlocking {
                    // This blocks the caller's thread until the parsed content arrives.
                    parsed.first { it }
                }
                // After parsing, the lookup runs again against the parsed list; a key still
                // missing then gets DEFAULT_ADHAN.
                adhan = getAdhan(key)
            } else {
                logger.w("adhan with key $key wasn't found, current adhan list $adhanListContent")
                adhan = DEFAULT_ADHAN
            }
        }
        return adhan
    }

    override fun addAdhan(adhan: Adhan) {
        logger.d("Add adhan $adhan to the adhans' list")
        adhansList.update {
            // Adhans are kept in a Set, so adding one equal to an existing entry leaves the list
            // unchanged; the version number is carried over.
            AdhanListContent(adhans = it.adhans + adhan, version = it.version)
        }
    }

    override fun deleteAdhan(adhan: Adhan) {
        logger.d("Delete adhan $adhan from adhans' list")
        with(adhan) {
            val uri = Uri.parse(location)
            // The internal file is deleted before the entry leaves the list; external locations
            // are only dropped from the list.
            if (isInternal(context, uri)) {
                logger.d("Adhan belongs to the app's internal file, delete the file too")
                Uri.parse(location)
                    .toFile()
                    .delete()
            }
        }
        adhansList.update {
            AdhanListContent(adhans = it.adhans - adhan, version = it.version)
        }
    }

    override fun availableAdhans(): Flow<List<Adhan>> {
        // Emits the current list first, then a new list on every change.
        return adhansList.asStateFlow().map { it.adhans.toList() }
    }

    init {
        logger.d("Parsing adhans file")
        appScope.launch(Dispatchers.IO) { parseFileAsync() }
        // Passing NonCancellable as the job means this collector is not a child of appScope's job,
        // so cancelling appScope does not stop it.
        appScope.launch(NonCancellable) {
            adhansList.drop(2) // skip the initial default value and the content parsed from the file
                .onEach { adhanListContent ->
                    appScope.launch(Dispatchers.IO) {
                        try {
                            // The content is written fully to a temp file and then renamed onto
                            // the main file, so the main path is only replaced by a finished
                            // write.
                            val tempFile = File.createTempFile("temp_adhan_list", ".txt")

                            logger.d("Saving adhans to the temp file ${tempFile.name}")

                            tempFile.writeText(json.encodeToString(AdhanListContent.serializer(), adhanListContent))
                            logger.d("Adhans saved to temp file")

                            tempFile.renameTo(file)
                            logger.d("Adhans file moved to the main location")
                        } catch (e: IOException) {
                            analyticsReporter.reportError(e)
                        } catch (e: SerializationException) {
                            analyticsReporter.reportError(e)
                        }
                    }
                }
                .launchIn(this)
        }
    }

    private suspend fun parseFileAsync() {
        // A missing or zero-length file is filled with the bundled raw adhan_list resource before
        // parsing.
        if (!file.exists() || file.length() == 0L) {
            logger.d("File doesn't exist or empty, create the default file")
            file.createNewFile()
            file.outputStream().use { outputStream ->
                context.resources.openRawResource(R.raw.adhan_list).use {
                    it.copyTo(outputStream)
                }
            }
        }
        logger.d("Parse the file content")
        try {
            val adhansListContent = json.decodeFromString(AdhanListContent.serializer(), file.readText())
            val adhansList = adhansListContent.adhans.toMutableSet()
            logger.d("File parsed correctly, adhans count is ${adhansList.size}")
            this.adhansList.value = AdhanListContent(
                version = adhansListContent.version,
                adhans = adhansList,
            )
            parsed.value = true
        } catch (e: SerializationException) {
            logger.w("Exception while parsing the file, delete it and create a new one")
            analyticsReporter.reportError(e)
            file.delete()
            logger.d("Parsing adhans file")
            appScope.launch(Dispatchers.IO) { parseFileAsync() }
        }
    }
}
