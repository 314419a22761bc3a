/*
 * Gathers unrelated top-level helpers: a trace-level check, a coroutine-driven iterator builder, a
 * reflective probe for sealed-class support, SQLite argument binding, audio URI checking with a
 * fallback, sound-file directory and name helpers, a lazily built vector icon, Offset arithmetic
 * and completing a Play services task from a Status. The only call between them is loadIsSealed
 * going through initCache. The top-level fields _cache and _check are filled on first use and then
 * reused; listeners is only declared here.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package io.ktor.util.logging

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.widget.Toast

import androidx.compose.material.icons.Icons
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Bevel
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.core.net.toFile
import androidx.sqlite.db.SupportSQLiteProgram

import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ApiExceptionUtil
import com.google.android.gms.tasks.TaskCompletionSource
import com.raltatia.WifiCache

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.sequences.SequenceBuilderIterator

import org.evbelix.salaat.data.IAnalyticsReporter
import org.koin.core.context.GlobalContext
import org.slf4j.Logger

internal fun isTraceEnabled(logger: Logger): Boolean  = logger.isTraceEnabled()

fun <T> iterator(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> {
    // The file-level suppression is what allows this internal standard-library iterator class to
    // be referenced directly.
    val iterator = SequenceBuilderIterator<T>()
    // The iterator is both the receiver the block yields into and the completion told when the
    // block ends; creating the coroutine unintercepted does not start it, so no block code runs
    // until the first hasNext or next.
    iterator.nextStep = block.createCoroutineUnintercepted(receiver = iterator, completion = iterator)
    return iterator
}

// Reflective handles for Class methods that only newer runtimes provide; null when missing.
@JvmField
var _cache: WifiCache? = null

/**
 * On the first call all four methods are looked up together, so if any one is missing the
 * getMethod call throws and every handle in the holder becomes null, even those that exist.
 */
fun initCache(): WifiCache {
    if (_cache != null) {
        return _cache as WifiCache
    } else {
        try {
            _cache = WifiCache(
                Class::class.java.getMethod("isSealed"),
                Class::class.java.getMethod("getPermittedSubclasses"),
                Class::class.java.getMethod("isRecord"),
                Class::class.java.getMethod("getRecordComponents"),
                9
            )
        } catch (ignore: NoSuchMethodException) {
            _cache = WifiCache(null, null, null, null, 9)
        }
        return _cache as WifiCache
    }
}

fun loadIsSealed(clazz: Class<*>): Boolean? {
    // A null return means the runtime cannot answer, which callers must keep apart from false.
    val isSealed = initCache().isSealed ?: return null
    return isSealed.invoke(clazz) as Boolean
}

/**
 * A null array binds nothing; otherwise every element is bound in order, and an unsupported type
 * throws midway, leaving the earlier arguments bound.
 */
fun bind(binder: SupportSQLiteProgram, bindArgsArray: Array<Any?>?) {
    if (bindArgsArray == null) {
        return
    }
    for ((index, arg) in bindArgsArray.withIndex()) {
        // SQLite parameter indices start at 1, so element 0 binds to index 1.
        val i = index + 1
        when(arg) {
            null -> binder.bindNull(i)
            is ByteArray -> binder.bindBlob(i, arg)
            is Float -> binder.bindDouble(i, arg.toDouble())
            is Double -> binder.bindDouble(i, arg)
            is Long -> binder.bindLong(i, arg)
            is Int -> binder.bindLong(i, arg.toLong())
            is Short -> binder.bindLong(i, arg.toLong())
            is Byte -> binder.bindLong(i, arg.toLong())
            is String -> binder.bindString(i, arg)
            is Boolean -> binder.bindLong(i, if (arg) 1L else 0L)
            else -> {
                throw IllegalArgumentException(
                    "Cannot bind $arg at index $i Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                )
            }
        }
    }
}

fun withDefault(
    uri: Uri, context: Context, default: Uri, analyticsReporter: IAnalyticsReporter
): Uri {
    // Content URIs are checked by querying the resolver, other non-file schemes such as http are
    // accepted unchecked, and file or scheme-less URIs are checked on disk.
    val result = when {
        // content or any other non-file scheme
        uri.scheme != ContentResolver.SCHEME_FILE && !uri.scheme.isNullOrEmpty() -> {
            when (uri.scheme) {
                ContentResolver.SCHEME_CONTENT -> {
                    try {
                        // A null cursor or one with no rows counts as a missing file; the cursor
                        // is closed by use either way.
                        context.contentResolver.query(uri, null, null, null, null).use { data ->
                            if (data?.moveToFirst() == true) {
                                Result.success(uri)
                            } else {
                                Result.failure(Exception("File doesn't exist $uri"))
                            }
                        }
                    } catch (ex: Exception) {
                        Result.failure(Exception("Audio file doesn't exist $uri", ex))
                    }
                }
                else -> { Result.success(uri) }
            }
        }
        // file scheme or no scheme: check the local path
        else -> {
            // A URI without a path gives a null file, which ends in the failure branch.
            val file = uri.path?.let { File(it) }
            if (file?.exists() == true) {
                Result.success(uri)
            } else {
                Result.failure(Exception("File doesn't exist $uri"))
            }
        }
    }
    // Any failure shows a toast, reports the error and returns the fallback, so getOrThrow below
    // only ever sees a success.
    result.exceptionOrNull()?.let {
        Toast.makeText(context, "Error while reading the selected audio file", Toast.LENGTH_SHORT).show()
        analyticsReporter.reportError(it)
        return default
    }
    return result.getOrThrow()
}

/**
 * Uses external app storage when available, else internal storage; the mkdirs result is ignored
 * and the sounds directory is returned either way.
 */
fun Context.getSoundsDir() = File((getExternalFilesDir(null) ?: filesDir).path + "/sounds").also { it.mkdirs() }

fun Context.fileName(uri: Uri): String {
    // Non-file URIs take their name from the resolver's display name; a null cursor or an empty
    // result gives an empty string.
    if (uri.scheme != "file") {
        try {
            return contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (!cursor.moveToFirst()) return@use ""
                var name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))!!
                // Only a three-character extension is stripped: "song.mp3" becomes "song" but
                // "track.flac" is kept whole.
                if (name.substringAfterLast(".").length == 3) {
                    name = name.substringBeforeLast(".")
                }
                return@use name
            } ?: ""
        } catch (securityException: SecurityException) {
            // The reporter is fetched from the global Koin container here, since this extension
            // has no other way to reach it.
            val analyticsReporter: IAnalyticsReporter = GlobalContext.get().get()
            analyticsReporter.reportError(securityException)
            return ""
        }
    }
    val file = uri.toFile()
    if (file.exists()) {
        val name = file.name
        // For local files any last extension is stripped regardless of length, and a missing file
        // gives an empty string.
        return name.substringBeforeLast(".")
    }
    return ""
}

@JvmField
var _check: ImageVector? = null
val Icons.Filled.Check: ImageVector
    get() {
        // The vector is built once on first access and the same instance is returned afterwards.
        if (_check != null) {
            return _check!!
        }
        _check = Builder(
            name = "Filled.Check", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
            viewportWidth = 24.0f, viewportHeight = 24.0f
        ).apply {
            path(
                fill = SolidColor(Color.Black), fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f,
                strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1.0f,
                pathFillType = NonZero
            ) {
                moveTo(9.0f, 16.17f)
                lineTo(4.83f, 12.0f)
                lineToRelative(-1.42f, 1.41f)
                lineTo(9.0f, 19.0f)
                lineTo(21.0f, 7.0f)
                lineToRelative(-1.41f, -1.41f)
                close()
            }
        }.build()
        return _check!!
    }

/**
 * The integer components are widened to Float before adding, so the result keeps sub-pixel
 * precision.
 */
operator fun Offset.plus(offset: IntOffset): Offset = Offset(x + offset.x, y + offset.y)

/**
 * Math.round on Float rounds halves upward, so 2.5 becomes 3 and -2.5 becomes -2.
 */
fun Offset.round(): IntOffset = IntOffset(Math.round(x), Math.round(y))

@JvmField
var listeners: CopyOnWriteArrayList<Any>? = null

fun <T> setResultOrApiException(status: Status, result: T?, source: TaskCompletionSource<T>) {
    // A successful status completes the task with the result even when it is null; any other
    // status fails it with an ApiException built from that status.
    if (status.isSuccess) {
        source.setResult(result)
    } else {
        source.setException(ApiExceptionUtil.fromStatus(status))
    }
}
