/*
 * Downloads an adhan sound file as a foreground WorkManager job and registers it as a downloaded
 * adhan. The adhan and the target prayers come from the input data. After the download, the worker
 * builds a copy of the adhan that points to the local file. It adds that copy to the repository
 * and makes it the sound for each listed prayer. Fuel download errors are sorted by HTTP status
 * and cause into one of three outcomes: a failure notification, a retry, or a failure.
 */
package org.evbelix.salaat

import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.net.Uri
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.awaitUnit
import com.github.kittinunf.fuel.httpDownload
import kotlinx.serialization.json.Json
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.media.Adhan
import org.evbelix.salaat.data.media.FileType
import org.evbelix.salaat.data.media.IAdhanListRepository
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.util.hasQ
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File
import java.io.IOException
import java.net.SocketException

class DownloadAdhanWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params), KoinComponent {
    private val json by inject<Json>()
    private val notificationHandler by inject<NotificationHandler>()
    private val adhanListRepository by inject<IAdhanListRepository>()
    private val logger by inject<ILogger>()
    private val settings: ISettings by inject()
    private val analyticsTracker: IAnalyticsReporter by inject()

    /**
     * Decoded on first access from the "adhan" input string. If that key is missing, checkNotNull
     * throws IllegalStateException, and the FuelError handler in doWork does not catch it.
     */
    val adhan: Adhan by lazy {
        json.decodeFromString(Adhan.serializer(), checkNotNull(inputData.getString("adhan")))
    }

    override suspend fun doWork(): Result {
        return try {
            logger.d("Downloading adhan ${adhan.enTitle} located at ${adhan.location}")
            // Promotes the worker to a foreground service with the downloading notification before
            // the network transfer starts.
            setForeground(getForegroundInfo())

            // Uses app-specific external storage, or internal filesDir when getExternalFilesDir
            // returns null.
            val sounds =
                File(
                    (applicationContext.getExternalFilesDir(null) ?: applicationContext.filesDir).path + "/sounds",
                )
            sounds.mkdirs()
            // The file is named after the English title, so two adhans with the same enTitle write
            // to the same path.
            val file = File(sounds, adhan.enTitle + ".mp3")

            adhan.location.httpDownload()
                .fileDestination { _, _ -> file }
                .awaitUnit()

            logger.d("Adhan downloaded successfully to ${file.path}")

            // Both casts require the input adhan to be FileType.Downloadable; any other file type
            // throws ClassCastException here.
            val downloadedAdhan =
                Adhan(
                    FileType.Downloaded(
                        (adhan.fileType as FileType.Downloadable).id,
                        (adhan.fileType as FileType.Downloadable).country,
                    ),
                    Uri.fromFile(file).toString(),
                    adhan.arTitle,
                    adhan.frTitle,
                    adhan.enTitle,
                    adhan.type,
                )
            adhanListRepository.addAdhan(downloadedAdhan)

            // Each int in "prayers" is an ordinal into PrayerId.values(), so [0, 2] assigns the
            // sound to the first and third prayers.
            checkNotNull(inputData.getIntArray("prayers")).map { PrayerId.values()[it] }
                .forEach { prayer ->
                    settings.adhanSound(prayer).value = downloadedAdhan
                }

            analyticsTracker.reportEvent("adhan_downloaded_successfully", mapOf("adhan" to adhan.enTitle))
            Result.success()
        } catch (error: FuelError) {
            logger.e("Downloading Adhan failed", error)
            analyticsTracker.reportEvent("adhan_download_failed", mapOf("adhan" to adhan.enTitle))
            val code = error.response.statusCode
            // Integer division keeps the hundreds digit: 404 gives 4 and 503 gives 5, so every 4xx
            // or 5xx response fails without a retry.
            if (code.div(100) == 4 || code.div(100) == 5) {
                showFailureNotification()
                analyticsTracker.reportError(Exception("Downloading ${error.response.url} failed, status code: $code", error))
                Result.failure()
            } else {
                when (error.exception) {
                    is SocketException, is IOException -> {
                        // runAttemptCount starts at 0, so attempts 0 and 1 retry, and the third
                        // attempt (count 2) gives up.
                        if (runAttemptCount < 2) {
                            Result.retry()
                        } else {
                            showFailureNotification()
                            analyticsTracker.reportError(Exception("Downloading ${error.response.url} failed after 3 attempts, status code: $code", error))
                            Result.failure()
                        }
                    }
                    else -> {
                        showFailureNotification()
                        Result.failure()
                    }
                }
            }
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = notificationHandler.downloadingAdhanNotification(adhan)
        var flags = 0
        flags = flags or ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC

        // Notification id 12 is fixed for the download notification. The data-sync service type is
        // passed only when hasQ() is true; otherwise the type is 0.
        return ForegroundInfo(
            12,
            notification,
            if (hasQ()) flags else 0,
        )
    }

    /**
     * With a downloadable id of 7, the error notification id is 137, so each adhan keeps its own
     * error notification.
     */
    fun showFailureNotification() {
        val notification = notificationHandler.downloadingAdhanError(adhan)
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification id is "13" followed by the downloadable adhan's id
        notificationManager.notify("13${(adhan.fileType as FileType.Downloadable).id}".toInt(), notification)
    }
}
