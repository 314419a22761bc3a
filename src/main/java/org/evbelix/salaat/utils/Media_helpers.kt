/*
 * Copies the audio behind a Uri into a sounds folder under the app's external files directory, or
 * its internal files directory when external is unavailable, and returns a file Uri for the copy.
 * File Uris are read directly and others through the ContentResolver. Failures other than
 * SecurityException are reported and give null.
 */
package org.evbelix.salaat.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import androidx.core.net.toUri
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.evbelix.salaat.analytics.FirebaseAnalyticsReporter
import org.evbelix.salaat.data.IAnalyticsReporter
import org.koin.core.context.GlobalContext

/** @return the uri of the copy inside the app's sound directory, or null if copying failed */
suspend fun Uri.copyToInternalSoundDirectory(
	context: Context,
	fileNamePrefix: String,
): Uri? = withContext(Dispatchers.IO) {
	// create a destination file inside the app's sound directory
	val fileName = fileName(context, this@copyToInternalSoundDirectory).ifEmpty { System.currentTimeMillis().toString() }
	// For example, prefix "adhan_" and name "fajr" give "adhan_fajr".
	val destFileNamePrefix = fileNamePrefix + fileName
	var extension = "mp3" // default
	if (scheme == ContentResolver.SCHEME_FILE) toFile().let {
		// "call.ogg" gives "ogg". A name ending in a dot gives an empty string, which is reset to
		// mp3 below. Other schemes keep mp3.
		extension = it.name.substringAfterLast(".", missingDelimiterValue = it.name)
		if (extension.isEmpty()) extension = "mp3"
	}
	var i = 0

	var destFile =
		File(
			(context.getExternalFilesDir(null) ?: context.filesDir).path + "/sounds",
			"$destFileNamePrefix.$extension",
		).apply { parentFile?.mkdirs() }
	// If "x.mp3" exists, this tries "x-0.mp3", then "x-1.mp3", and so on until a free name is
	// found.
	while (destFile.exists()) {
		destFile =
			File(
				(context.getExternalFilesDir(null) ?: context.filesDir).path + "/sounds",
				"$destFileNamePrefix-$i.$extension",
			)
		i++
	}
	// Creates the empty file so the name is taken before copying.
	destFile.createNewFile()

	try {
		if (scheme == ContentResolver.SCHEME_FILE) {
			FileInputStream(toFile())
		} else {

			// A null stream from the resolver fails at the !! below and is handled as a
			// non-security error.
			context.contentResolver.openInputStream(this@copyToInternalSoundDirectory)
		}.use { input ->
			FileOutputStream(destFile).use { output ->
				input!!.copyTo(output)
			}
		}
		destFile.toUri()
	} catch (e: Exception) {
		if (e is SecurityException) {
			// security exceptions are passed on to the caller
			destFile.delete()
			throw e
		} else {
			(GlobalContext.get().get<IAnalyticsReporter>() as FirebaseAnalyticsReporter).reportError(e)
			null
		}
	}
}
