/*
 * Gathers standalone helpers for the image loading code: a factory for file-backed image sources,
 * array helpers that treat a key and its value as two adjacent slots, a suspending bridge for
 * ListenableFuture, a lenient Kotlin metadata reader, a fatal-error filter, a unit-interval check,
 * a private-file writer and a lenient string formatter. The only top-level mutable state is
 * _moreVert, and the functions do not call each other, so they can be used in any order.
 */
package coil3.decode

import androidx.collection.`ObjectList$toString$1`
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.concurrent.futures.AbstractResolvableFuture
import androidx.concurrent.futures.DirectExecutor
import androidx.core.graphics.PathParser
import coil3.disk.RealDiskCache
import com.google.android.gms.tasks.zzc
import com.google.common.util.concurrent.ListenableFuture
import com.huawei.location.lite.common.log.LogLocation
import io.ktor.http.UnsafeHeaderException
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.concurrent.ExecutionException
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.Metadata
import kotlin.math.abs
import kotlin.reflect.jvm.internal.impl.km.jvm.JvmMetadataVersion
import kotlin.reflect.jvm.internal.impl.km.jvm.KotlinClassMetadata
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.text.UStringsKt
import kotlinx.coroutines.suspendCancellableCoroutine
import okio.FileSystem
import okio.Path
import org.koin.ext.getFullName

/**
 * Builds a FileImageSource from the given path and file system; the disk cache key and the
 * snapshot to close default to null when the file is not tied to a cache entry.
 */
fun ImageSource(
    path: Path,
    fileSystem: FileSystem,
    diskCacheKey: String? = null,
    closeable: RealDiskCache.RealSnapshot? = null,
): FileImageSource = FileImageSource(path, fileSystem, diskCacheKey, closeable)

@JvmField
var _moreVert: ImageVector? = null

/**
 * Joins the fully qualified class name and hashCode with "@", so two objects of one class with
 * equal hash codes get the same id.
 */
public val Any.scopeId: String
    get() = "${this::class.getFullName()}@${hashCode()}"

/**
 * Returns a new array two slots longer with the pair placed at index and index + 1; for example,
 * size 4 and index 2 keep slots 0..1, move old slots 2..3 to 4..5 and put the new key and value at
 * 2 and 3.
 */
internal fun insertEntryAtIndex(array: Array<Any?>, index: Int, newKey: Any, newValue: Any): Array<Any?> {
    val newArray = arrayOfNulls<Any?>(array.size + 2)
    array.copyInto(newArray, 0, 0, index)
    array.copyInto(newArray, index + 2, index, array.size)
    newArray[index] = newKey
    newArray[index + 1] = newValue
    return newArray
}

/**
 * Returns a new array two slots shorter that drops the pair at index and index + 1; slots before
 * index keep their place and later slots shift left by two.
 */
internal fun removeEntryAtIndex(index: Int, array: Array<Any?>): Array<Any?> {
    val newArray = arrayOfNulls<Any?>(array.size - 2)
    array.copyInto(newArray, 0, 0, index)
    array.copyInto(newArray, index, index + 2, array.size)
    return newArray
}

/**
 * If the future has already finished, its value is returned without suspending; an
 * ExecutionException from that read is unwrapped and its cause is rethrown.
 */
public suspend fun <V : Any?> ListenableFuture<V>.await(): V {
    try {
        if (isDone) {
            return AbstractResolvableFuture.getUninterruptibly(this)
        }
    } catch (throwable: ExecutionException) {
        throw throwable.cause!!
    }
    // Resumes once the future completes; cancelling the coroutine is forwarded to the future.
    return suspendCancellableCoroutine { continuation ->
        addListener(zzc(2, this, continuation), DirectExecutor.INSTANCE)
        continuation.invokeOnCancellation(`ObjectList$toString$1`(29, this))
    }
}

// Extracts the 5-bit trie index found at the given shift.
internal fun indexSegment(hash: Int, mask: Int): Int = hash shr mask and 0x1F

/**
 * Throws on an empty version, and on a version below 1.1.0; bit 8 of extraInt marks strict
 * semantics, and kind chooses the metadata wrapper.
 */
fun readLenient(metadata: Metadata): PathParser {
    if (metadata.metadataVersion.isEmpty()) {
        throw IllegalArgumentException("Provided Metadata instance does not have metadataVersion in it and therefore is malformed and cannot be read.")
    }
    val version = MetadataVersion((metadata.extraInt and 8) != 0, metadata.metadataVersion)
    val atLeast = version.isAtLeast(1, 1, 0)
    if (!atLeast) {
        val detail = if (atLeast) {
            "while maximum supported version is " +
                (if (version.isStrictSemantics) MetadataVersion.INSTANCE else MetadataVersion.INSTANCE_NEXT) +
                ". To support newer versions, update the kotlin-metadata-jvm library."
        } else {
            "while minimum supported version is 1.1.0 (Kotlin 1.0)."
        }
        throw IllegalArgumentException("Provided Metadata instance has version $version, $detail")
    }
    try {
        return when (metadata.kind) {
            1 -> KotlinClassMetadata.Class(metadata)
            2 -> KotlinClassMetadata.FileFacade(metadata)
            3 -> KotlinClassMetadata.Unknown(metadata)
            // For kind 4, the strings in data1 become the facade's part class names.
            4 -> {
                val partClassNames = metadata.data1.asList()
                JvmMetadataVersion(metadata.metadataVersion)
                metadata.extraInt
                val facade = KotlinClassMetadata.MultiFileClassFacade()
                facade.partClassNames = partClassNames
                facade
            }
            5 -> KotlinClassMetadata.MultiFileClassPart(metadata)
            else -> {
                val unknown = KotlinClassMetadata.Unknown()
                JvmMetadataVersion(metadata.metadataVersion)
                metadata.extraInt
                unknown
            }
        }
    } catch (e: Throwable) {
        // IllegalArgumentException, VirtualMachineError and ThreadDeath propagate unchanged; any
        // other failure is wrapped in UnsafeHeaderException with the original as cause.
        throw if (e !is IllegalArgumentException && e !is VirtualMachineError && e !is ThreadDeath) {
            UnsafeHeaderException("Exception occurred when reading Kotlin metadata", e)
        } else {
            e
        }
    }
}

/**
 * Rethrows VirtualMachineError, ThreadDeath and LinkageError and returns normally for everything
 * else, so a caller can handle the remaining errors after this check.
 */
fun throwIfFatal(e: Throwable) {
    if (e is VirtualMachineError) {
        throw e
    }
    if (e is ThreadDeath) {
        throw e
    }
    if (e is LinkageError) {
        throw e
    }
}

/**
 * The first check rejects NaN and both infinities; values up to 1e-12 outside [-1, 1] are clamped,
 * so 1.0000000000005 returns 1.0 while 1.1 returns null.
 */
fun unitIntervalInputOrNull(value: Double): Double? {
    if (abs(value) <= Double.MAX_VALUE) {
        if (value < -1.000000000001) {
            return null
        }
        if (value > 1.000000000001) {
            return null
        }
        return value.coerceIn(-1.0, 1.0)
    }
    return null
}

fun saveEphData(data: String) {
    try {
        // Mode 0 is Context.MODE_PRIVATE, so each call replaces the previous contents of the
        // private "ephData" file; use closes the stream even if the write fails.
        UStringsKt.getContext().openFileOutput("ephData", 0).use { stream ->
            stream.write(data.toByteArray(StandardCharsets.UTF_8))
        }
    } catch (e: IOException) {
        // The IOException is logged and not rethrown, so callers cannot tell whether the save
        // succeeded.
        LogLocation.e("FileUtil", "save to file failed")
    }
}

// Replaces each "%s" with the next argument; leftover arguments are appended in square brackets.
fun lenientFormat(template: String, vararg args: Any?): String {
    @Suppress("UNCHECKED_CAST")
    val values = args as Array<Any?>
    for (index in values.indices) {
        val arg = values[index]
        values[index] = if (arg == null) {
            "null"
        } else {
            try {
                arg.toString()
            } catch (e: Exception) {
                // When toString throws, the argument is shown as class name plus identity hash,
                // the exception is logged, and formatting continues.
                val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                Logger.getLogger("com.google.common.base.Strings")
                    .logp(
                        Level.WARNING,
                        "com.google.common.base.Strings",
                        "lenientToString",
                        "Exception during lenientFormat for $objectToString",
                        e,
                    )
                "<" + objectToString + " threw " + e.javaClass.name + ">"
            }
        }
    }
    // Reserves about 16 characters per argument beyond the template length.
    val builder = StringBuilder(template.length + values.size * 16)
    var templateStart = 0
    var i = 0
    // With template "a %s b" and arguments 1 and 2, "a " and "1" are appended, the next search
    // from index 4 finds no "%s", and the loop stops with i = 1.
    while (i < values.size) {
        val placeholderStart = template.indexOf("%s", templateStart)
        if (placeholderStart == -1) {
            break
        }
        builder.append(template, templateStart, placeholderStart)
        builder.append(values[i])
        i++
        templateStart = placeholderStart + 2
    }
    // Copies the rest of the template, so any "%s" left without an argument stays literal text; in
    // the example this adds " b".
    builder.append(template, templateStart, template.length)
    // Arguments without a placeholder are listed after the text, giving "a 1 b [2]" in the
    // example.
    if (i < values.size) {
        builder.append(" [")
        builder.append(values[i])
        for (j in i + 1 until values.size) {
            builder.append(", ")
            builder.append(values[j])
        }
        builder.append(']')
    }
    return builder.toString()
}
