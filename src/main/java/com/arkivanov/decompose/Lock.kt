/*
 * Bundles many unrelated framework callback and factory interfaces into one open class, and a few
 * of its methods branch on the integer classId given at construction. Most overrides return fixed
 * answers: zeros for the decay animation spec, an empty chunk iterator, no-op diagnostics and
 * extractor callbacks, and exceptions on the media3 extractor and subtitle paths. The paths that
 * do real work are the codec adapter factory, the SQLite helper factory, the one-time SNTP offset
 * load under two nested locks, the first-line date parse and ViewModel creation. The only state
 * outside the constructor value is the companion's nullable _instance and the static SntpClient
 * fields that load writes.
 */
package com.arkivanov.decompose

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.media.MediaCodecInfo
import android.net.Uri
import android.os.SystemClock

import androidx.compose.animation.core.FloatDecayAnimationSpec
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.intl.PlatformLocaleDelegate
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.loader.app.LoaderManagerImpl
import androidx.media3.common.Format
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator
import androidx.media3.exoplayer.upstream.Loader
import androidx.media3.exoplayer.upstream.ParsingLoadable
import androidx.media3.exoplayer.util.SntpClient
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.text.SubtitleParser
import androidx.profileinstaller.ProfileInstaller
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper

import coil3.request.AndroidRequestService

import com.obrazo.sdk.tti.a
import com.google.android.datatransport.runtime.time.Clock
import com.google.android.exoplayer2.extractor.DummyTrackOutput
import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.google.common.math.LongMath
import com.raltatia.fbR

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.NoSuchElementException

import kotlin.Pair
import kotlin.reflect.KClass

// classId selects which of the combined implementations the switching methods use.
open class Lock(@JvmField val classId: Int) : FloatDecayAnimationSpec, PlatformLocaleDelegate, ViewModelProvider.Factory, ParsingLoadable.Parser<Long>, MediaCodecUtil.MediaCodecListCompat, MediaChunkIterator, Loader.Loadable, ExtractorOutput, SubtitleParser.Factory, ProfileInstaller.DiagnosticsCallback, SupportSQLiteOpenHelper.Factory, Clock, com.google.android.exoplayer2.extractor.ExtractorOutput, MediaCodecAdapter.Factory {

    companion object {

        /**
         * Process-wide nullable holder; no code in this class reads or writes it.
         */
        @JvmField
        var _instance: Lock? = null

        /**
         * A LinearGradient builder with colors distributed on x axis.
         */
        @JvmStatic
        fun horizontalGradient(vararg colorStops: Pair<Number, Color>): LinearGradient = LinearGradient(
            colorStops.map { it.second },
            colorStops.map { it.first.toFloat() },
            Offset(0f, 0f),
            Offset(Float.POSITIVE_INFINITY, 0f),
            TileMode.Clamp
        )
    }

    /**
     * Ignores owner and fixes classId to 4, so the classId 11 and 17 branches never apply to
     * objects built this way.
     */
    constructor(owner: fbR) : this(4)

    private fun endTracksDummyExtractorOutput() {
    }

    /**
     * Target, duration, value and velocity are all zero, so a decay driven by this spec has zero
     * duration and stays at 0.
     */
    override fun getTargetValue(initialValue: Float, initialVelocity: Float): Float {
        return 0.0f
    }

    override fun getDurationNanos(initialValue: Float, initialVelocity: Float): Long {
        return 0
    }

    override fun getValueFromNanos(playTimeNanos: Long, initialValue: Float, initialVelocity: Float): Float {
        return 0.0f
    }

    override fun getVelocityFromNanos(playTimeNanos: Long, initialValue: Float, initialVelocity: Float): Float {
        return 0.0f
    }

    override val absVelocityThreshold: Float
        get() = 0.0f

    /**
     * Reads the JVM default locale on each access and wraps it in a one-entry LocaleList.
     */
    override val current: LocaleList
        get() = LocaleList(listOf(Locale(java.util.Locale.getDefault())))

    /**
     * Passes every configuration field unchanged to the framework-backed helper.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        return FrameworkSQLiteOpenHelper(
            configuration.context, configuration.name, configuration.callback, configuration.useNoBackupDirectory, configuration.allowDataLossOnRecovery
        )
    }

    @Throws(IOException::class)
    override fun createAdapter(configuration: MediaCodecAdapter.Configuration): MediaCodecAdapter {
        val sdkInt = Util.SDK_INT
        // Both checks must pass, so the asynchronous adapter is used only from API 31 up; SDK 30,
        // for example, falls through to the return below.
        if (sdkInt >= 23 && sdkInt >= 31) {
            // The track type is computed once, both for the log message and for the asynchronous
            // adapter.
            val trackType = MimeTypes.getTrackType(configuration.format.sampleMimeType)
            Log.i(
                "DMCodecAdapterFactory",
                "Creating an asynchronous MediaCodec adapter for track type " + Util.getTrackTypeString(trackType)
            )
            return AndroidRequestService(trackType).createAdapter(configuration)
        }
        return a(29, false).createAdapter(configuration)
    }

    /**
     * Monotonic time since boot, so wall-clock changes do not affect it.
     */
    override fun getTime(): Long {
        return SystemClock.elapsedRealtime()
    }

    override fun secureDecodersExplicit(): Boolean {
        return false
    }

    /**
     * The exoplayer2 seek map is dropped silently, while the media3 overload below throws.
     */
    override fun seekMap(map: SeekMap) {}

    override fun seekMap(map: androidx.media3.extractor.SeekMap) {
        throw UnsupportedOperationException()
    }

    /**
     * exoplayer2 track requests get a DummyTrackOutput, which discards samples; the media3
     * overload throws instead.
     */
    override fun track(id: Int, type: Int): TrackOutput {
        return DummyTrackOutput()
    }

    override fun track(id: Int, type: Int): androidx.media3.extractor.TrackOutput {
        throw UnsupportedOperationException()
    }

    /**
     * Only classId 17 rejects endTracks; every other id treats it as a no-op.
     */
    override fun endTracks() {
        when (classId) {
            17 -> throw UnsupportedOperationException()
        }
    }

    override fun onResultReceived(code: Int, result: Any?) {}

    override fun onDiagnosticReceived(code: Int, data: Any?) {}

    override fun create(format: Format): SubtitleParser {
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    }

    override fun getCueReplacementBehavior(format: Format): Int {
        return 1
    }

    /**
     * Supports no format, which matches create above throwing for every format.
     */
    override fun supportsFormat(format: Format): Boolean {
        return false
    }

    override fun isFeatureRequired(feature: String, capabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        return false
    }

    override fun isFeatureSupported(feature: String, mimeType: String, capabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        // Reports secure playback as supported only for H.264 video; any other feature or MIME
        // type yields false.
        return MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback == feature && MimeTypes.VIDEO_H264 == mimeType
    }

    override fun getCodecInfoAt(index: Int): MediaCodecInfo {
        return android.media.MediaCodecList.getCodecInfoAt(index)
    }

    override fun getCodecCount(): Int {
        return android.media.MediaCodecList.getCodecCount()
    }

    override fun cancelLoad() {
    }

    override fun load() {
        // loaderLock lets only one thread run the NTP query at a time, and valueLock is held only
        // briefly to check and publish, so readers of the offset are not blocked during the query.
        synchronized(SntpClient.loaderLock) {
            synchronized(SntpClient.valueLock) {
                // Once an offset has been published, later loads return here without querying
                // again.
                if (SntpClient.isInitialized) {
                    return
                }
            }

            // Runs outside valueLock; if it throws, isInitialized stays false and a later load
            // tries again.
            val offsetMs: Long = SntpClient.loadNtpTimeOffsetMs()
            synchronized(SntpClient.valueLock) {
                SystemClock.elapsedRealtime()
                // Offset and flag are set under the same lock, so a reader that holds valueLock
                // never sees the flag without the offset.
                SntpClient.elapsedRealtimeOffsetMs = offsetMs
                SntpClient.isInitialized = true
            }
        }
    }

    @Throws(IOException::class)
    override fun parse(uri: Uri, inputStream: InputStream): Long {
        // Only the first line is parsed as an xs:dateTime; the rest of the stream is left unread.
        val firstLine = BufferedReader(InputStreamReader(inputStream)).readLine()
        return androidx.media3.common.util.Util.parseXsDateTime(firstLine)
    }

    /**
     * Acts as an iterator that is already exhausted: next reports false and both chunk-time
     * getters throw.
     */
    override fun getChunkStartTimeUs(): Long {
        throw NoSuchElementException()
    }

    override fun getChunkEndTimeUs(): Long {
        throw NoSuchElementException()
    }

    override fun next(): Boolean {
        return false
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // classId 11 delegates to LongMath.createViewModel; every other id returns a new
        // LoaderViewModel cast to T, whatever modelClass names.
        return when (classId) {
            11 -> LongMath.createViewModel(modelClass) as T
            else -> LoaderManagerImpl.LoaderViewModel() as T
        }
    }

    /**
     * Extras are ignored, and both branches call the same single-argument overload.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return when (classId) {
            11 -> create(modelClass)
            else -> create(modelClass)
        }
    }

    /**
     * For classId 11 the KClass is converted to its Java class and goes through the Class
     * overloads; other ids use the interface's default implementation.
     */
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        return when (classId) {
            11 -> create(modelClass.java, extras)
            else -> super<ViewModelProvider.Factory>.create(modelClass, extras)
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSigningSignatures(packageManager: PackageManager, packageName: String): Array<Signature>? {
        // Looks up the package with GET_SIGNATURES, and declares NameNotFoundException for when
        // packageName is not installed.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    /**
     * Returns false for every input here; because the method is open, subclasses may override it.
     */
    open fun isPrecomputedText(text: CharSequence): Boolean {
        return false
    }
}
