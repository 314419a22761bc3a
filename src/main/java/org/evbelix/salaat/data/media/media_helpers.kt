/*
 * Helpers for locating and preparing adhan sounds. getUri builds android.resource uris for bundled
 * adhans and parses the stored location for the others. withDefault checks that a picked uri is
 * still readable and otherwise falls back to a default. copyToInternalSoundDirectory copies a
 * picked file into the app's sounds folder on the IO dispatcher and returns the new file uri.
 */
package org.evbelix.salaat.data.media

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.widget.Toast
import androidx.core.net.toFile
import androidx.core.net.toUri
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.util.fileName

fun calculateDefaultAdhanVolume(context: Context): Int {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // Three quarters of the alarm stream maximum, truncated: a maximum of 7 gives 5.25, which
    // becomes 5.
    return (audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) * 0.75).toInt()
}

fun Adhan.getUri(context: Context): Uri {
    return if (fileType == FileType.Embedded) {
        // For embedded adhans, location holds a raw resource name, which is resolved to its
        // numeric id at run time.
        val resId = context.resources.getIdentifier(location, "raw", context.packageName)
        Uri.parse("android.resource://" + context.packageName + "/" + resId)
    } else {
        Uri.parse(location)
    }
}

// Whether the file uri points inside the app's own internal or external files directory
fun isInternal(context: Context, uri: Uri): Boolean {
    if (uri.scheme != "file") {return false}
    val f = uri.toFile()
    val parent = f.parent
    // This is a substring match on the parent path, so nested folders under filesDir also count.
    if (parent.contains(context.filesDir.path)) {return true}
    if (context.getExternalFilesDir(null)?.path?.let { parent.contains(it) } == true) {return true}
    return false
}

// Returns this uri if it can be read, otherwise reports the error and returns [default]
fun Uri.withDefault(
    context: Context,
    default: Uri?,
    reporter: IAnalyticsReporter?
): Uri? {
    val result = when {
        // A uri with no scheme is treated as a plain file path.
        scheme.isNullOrEmpty() || scheme == "file" -> {
            if (!File(this.path).exists()) {
                Toast.makeText(
                    context,
                    "Error while reading the selected audio file", Toast.LENGTH_SHORT
                ).show()
                Result.failure(Exception("File doesn't exist $this"))
            }
            else Result.success(this)
        }

        scheme == "content" -> try {
            context.contentResolver.query(this, null, null, null, null).use { cursor ->
                if (cursor?.moveToFirst() == true) {
                    Result.success(this)
                } else {
                    Result.failure(Exception("File doesn't exist $this"))
                }
            }
        } catch (e: Exception) {
            Result.failure(Exception("Audio file doesn't exist $this", e))
        }

        else -> Result.success(this)
    }
    // On success this uri is returned at once; on any failure a toast is shown, the error is
    // reported, and default is returned.
    with(result.exceptionOrNull() ?: return this) {
        Toast.makeText(
            context,
            "Error while reading the selected audio file", Toast.LENGTH_SHORT
        ).show()
        reporter?.reportError(this)
        return default
    }
}

suspend fun Uri.copyToInternalSoundDirectory(context: Context): Uri? = withContext(Dispatchers.IO) {
    // The base name comes from the uri's display name. The extension is taken from the file name
    // only for file uris, with mp3 as the fallback: song.ogg keeps ogg, while a content uri always
    // gets mp3.
    val fileName = fileName(context, this@copyToInternalSoundDirectory)!!
    val extension = if (scheme == "file") {
        toFile().name.substringAfterLast(".", "").ifEmpty { "mp3" }
    } else "mp3"
    val path =
        "${
            context.getExternalFilesDir(null)?.path ?: context.filesDir.path
        }/sounds"
    var file = File(path, "$fileName.$extension")
    file.parentFile.mkdirs()
    // Pick a name that isn't taken yet
    var index = 0
    while (file.exists()) {
        // If song.mp3 is taken, this tries song-0.mp3, then song-1.mp3, and so on.
        file = File(path, "$fileName-$index.$extension")
        ++index
    }
    file.createNewFile()
    try {
        (if (scheme == "file") FileInputStream(toFile()) else context.contentResolver.openInputStream(
            this@copyToInternalSoundDirectory
        ))!!.use { input ->
            file.outputStream().use { output ->
                input.copyTo(output)
            }
        }
        file.toUri()
    } catch (e: Exception) {
        // A copy error is recorded and turned into a null result.
        FirebaseCrashlytics.getInstance().recordException(e)
        null
    }
}
