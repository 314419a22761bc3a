/*
 * Derives a display name from a file or content URI, and ends the process after logging a language
 * error to Crashlytics.
 */
package org.evbelix.salaat.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.net.toFile
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.system.exitProcess
import kotlin.text.substringAfter
import kotlin.text.substringBeforeLast

/**
 * A file URI gives its name minus the last extension, or null if the file is missing. Other URIs
 * use the resolver's DISPLAY_NAME, stripped only when the part after the first dot is three
 * characters: "notes.txt" becomes "notes", but "notes.json" stays.
 */
@SuppressLint("Range")
fun fileName(context: Context, uri: Uri): String? = if (uri.scheme == "file") {
    uri.toFile().let {
        if (it.exists()) it.name.substringBeforeLast(".") else null
    }
} else try {
    context.contentResolver.query(uri, null, null, null, null)
        ?.use { cursor ->
            if (cursor.moveToFirst()) cursor
                .getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                .let {
                    if (it.substringAfter(".", it).length == 3)
                        it.substringBeforeLast(".", it) else it
                }
            else null
        }
} catch (e: SecurityException) {
    // A denied read is logged and returns an empty string, unlike the null returned for a missing
    // file.
    FirebaseCrashlytics.getInstance().recordException(e)
    ""
}

fun initLanguage() {
    val exception = Exception("wrong language")
    FirebaseCrashlytics.getInstance().recordException(exception)
    // Pauses 500 ms after recording before the process exits.
    Thread.sleep(500)
    exitProcess(0)
}
