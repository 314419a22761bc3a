/*
 * Downloads a downloadable adhan as a WorkManager job, saves it as an MP3 in the app's sounds
 * directory and registers it as a downloaded adhan. The adhan arrives as JSON under the input key
 * "adhan", and the prayers to assign it to arrive as an int array under "prayers". doWork runs the
 * transfer inside withNotification, which shows a progress notification on the "adhan-download"
 * channel and removes it when the block ends, whether or not it threw. After the copy, a new Adhan
 * pointing at the local file is added to the repository and set as the sound for each listed
 * prayer. An HTTP error status ends the job at once, while I/O errors are retried before the job
 * fails with a failure notification.
 */
package org.evbelix.salaat.ui.media

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsChannel
import io.ktor.util.logging.getSoundsDir
import io.ktor.util.logging.outerClassSimpleNameInternalOnlyDoNotUseKThxBye
import io.ktor.utils.io.jvm.javaio.copyTo
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.evbelix.salaat.R
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.media.Adhan
import org.evbelix.salaat.data.media.FileType
import org.evbelix.salaat.data.media.FileType.Downloaded
import org.evbelix.salaat.data.media.IAdhanListRepository
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DownloadAdhanWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params), KoinComponent {

    private val json: Json by inject()
    private val adhanListRepository: IAdhanListRepository by inject()
    private val settings: org.evbelix.salaat.data.settings.ISettings by inject()
    private val analyticsTracker: IAnalyticsReporter by inject()
    private val httpClient: HttpClient by inject()
    /**
     * Decoded on first access from the "adhan" input string. A missing key throws at the non-null
     * assertion, so every method that reads this property needs that input.
     */
    val adhan: Adhan by lazy { json.decodeFromString<Adhan>(inputData.getString("adhan")!!) }
    private val translationProvider: TranslationProvider by inject()

    /**
     * Creates the channel that all notifications here use by the id "adhan-download". On Android O
     * and later, a notification posted to a channel that does not exist is not shown, so the
     * channel is set up when the worker is constructed.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The texts are chosen by the language of the current translations
            val channel = NotificationChannel(
                "adhan-download",
                when (translationProvider.strings.notifications.androidSpecifics.`$r8$classId`) {
                    14 -> "تنبيهات تحميل الأذان"
                    17 -> "Adhan Download Notifications"
                    20 -> "Descarga de Adhan notificaciones"
                    else -> "Notifications du téléchargement des Adhan"
                },
                NotificationManager.IMPORTANCE_MIN
            )
            channel.setSound(null, null)
            channel.setShowBadge(false)
            val notificationManager = applicationContext.getSystemService(NotificationManager::class.java)
            checkNotNull(notificationManager)
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun buildAdhanDownloadingNotification(adhan: Adhan): Notification {
        return NotificationCompat.Builder(applicationContext, "adhan-download").apply {
            setContentTitle(
                when (translationProvider.strings.notifications.androidSpecifics.`$r8$classId`) {
                    14 -> "جاري تحميل الأذان"
                    17 -> "Downloading Adhan"
                    20 -> "Descarga de Adhan"
                    else -> "Téléchargement des Adhan"
                },
            )
            setContentText(adhan.getTitle(settings.language.value))
            setSmallIcon(android.R.drawable.stat_sys_download)
            setPriority(NotificationCompat.PRIORITY_LOW)
            // Ongoing, so the user cannot swipe the progress notification away during the copy;
            // withNotification removes it afterwards.
            setOngoing(true)
        }.build()
    }

    /**
     * Other exceptions are not caught here. That includes the cast failure for an adhan whose file
     * type is not Downloadable.
     */
    override suspend fun doWork(): Result {
        return try {
            Logger.logger.let { logger ->
                val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
                if (logger.isLoggable(LogPriority.DEBUG)) {
                    logger.log(
                        tag,
                        LogPriority.DEBUG,
                        "Downloading adhan ${adhan.enTitle} located at ${adhan.location}"
                    )
                }
            }
            val soundsDir = this.applicationContext.getSoundsDir()
            // The name comes from the English title, so two adhans with the same enTitle write to
            // the same path.
            val file = File(soundsDir, "${adhan.enTitle}.mp3")
            withNotification {
                // The body is read as a channel and copied into the file inside the block, so the
                // progress notification stays up for the whole transfer.
                val inputStream = httpClient.get(adhan.location).bodyAsChannel()

                val fileOutput = FileOutputStream(file)
                inputStream.copyTo(fileOutput)
            }
            Logger.logger.let { logger ->
                val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
                if (logger.isLoggable(LogPriority.DEBUG)) {
                    logger.log(tag, LogPriority.DEBUG, "Adhan downloaded successfully to ${file.path}")
                }
            }
            // Turns Downloadable into Downloaded with the same id and country, and makes the
            // location a file URI so later playback reads the local copy. Titles and type carry
            // over unchanged.
            val newAdhan = Adhan(
                fileType = (adhan.fileType as FileType.Downloadable).let { Downloaded(it.id, it.country) },
                location = Uri.fromFile(file).toString(),
                arTitle = adhan.arTitle,
                frTitle = adhan.frTitle,
                enTitle = adhan.enTitle,
                type = adhan.type
            )

            adhanListRepository.addAdhan(newAdhan)

            // Each int is an index into PrayerId.values(); for example, [0, 2] picks the first and
            // third entries. An index out of range throws, as does a missing "prayers" key.
            inputData.getIntArray("prayers")!!
                .map { PrayerId.values()[it] }
                .forEach { prayerId ->
                    settings.adhanSound(prayerId).value = newAdhan
                }

            analyticsTracker.reportEvent(
                "adhan_downloaded_successfully",
                mapOf("adhan" to adhan.enTitle)
            )

            Result.success()
        } catch (t: ResponseException) {
            // On this path the job returns failure without a retry, shows the failure notification
            // and reports the response status to analytics.
            Logger.logger.let { logger ->
                val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
                if (logger.isLoggable(LogPriority.ERROR)) {
                    logger.log(tag, LogPriority.ERROR, "Downloading Adhan failed\n" + t.stackTraceToString())
                }
            }
            analyticsTracker.reportEvent(
                "adhan_download_failed",
                mapOf("adhan" to adhan.enTitle)
            )
            showFailureNotification()
            analyticsTracker.reportError(Exception("Downloading ${adhan.location} failed, status code: ${t.response.status}", t))
            Result.failure()
        } catch (t: IOException) {
            Logger.logger.let { logger ->
                val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
                if (logger.isLoggable(LogPriority.ERROR)) {
                    logger.log(tag, LogPriority.ERROR, "Downloading Adhan failed\n" + t.stackTraceToString())
                }
            }
            // runAttemptCount starts at 0, so counts 0 and 1 ask for a retry. The third attempt,
            // with count 2, shows the failure notification and fails.
            if (runAttemptCount < 2) {
                Result.retry()
            } else {
                showFailureNotification()
                analyticsTracker.reportError(Exception("Downloading ${adhan.location} failed after 3 attempts", t))
                Result.failure()
            }
        }
    }

    // Notification ids are the adhan id prefixed with 12 (progress) or 13 (failure)
    override suspend fun getForegroundInfo(): ForegroundInfo {
        // Uses the same id as withNotification; for example, an adhan with id 7 gives "12" + "7" =
        // 127. That way the foreground notification and the progress notification share one slot.
        val notification = buildAdhanDownloadingNotification(adhan)
        return ForegroundInfo(
            (12.toString() + (adhan.fileType as FileType.Downloadable).id).toInt(),
            notification
        )
    }

    /**
     * Auto-cancel with default priority, so it stays until tapped. Its prefix 13 (137 for id 7)
     * keeps it from replacing a progress notification for the same adhan.
     */
    fun showFailureNotification() {
        val adhan = adhan
        val notification =
            NotificationCompat.Builder(applicationContext, "adhan-download").apply {
                setContentTitle(
                    when (translationProvider.strings.notifications.androidSpecifics.`$r8$classId`) {
                        14 -> "خطأ عند التحميل"
                        17 -> "Adhan Download Failed"
                        20 -> "Descarga de Adhan fallida"
                        else -> "Echec du téléchargement des Adhan"
                    }
                )
                // The body text comes from a translation function that is given the adhan title in
                // the current settings language.
                setContentText(
                    (translationProvider.strings.notifications.androidSpecifics.F as (String) -> CharSequence)(
                        (adhan.getTitle(settings.language.value))
                    )
                )
                setSmallIcon(R.drawable.ic_error_outline)
                setPriority(NotificationCompat.PRIORITY_DEFAULT)
                setAutoCancel(true)
            }.build()

        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(
            (13.toString() + (adhan.fileType as FileType.Downloadable).id).toInt(),
            notification
        )
    }

    /**
     * The finally removes the progress notification when block throws, before doWork's catch
     * blocks log the error and decide between retry and failure.
     */
    suspend fun withNotification(block: suspend () -> Unit) {
        val adhan = adhan
        val notification = buildAdhanDownloadingNotification(adhan)
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val id = (12.toString() + (adhan.fileType as FileType.Downloadable).id).toInt()
        notificationManager.notify(id, notification)
        try {
            block()
        } finally {
            notificationManager.cancel(id)
        }
    }
}
