/*
 * Read-only content provider that serves bundled app assets, but only those with an audio MIME
 * type. getType works out the type from the path extension, and openAssetFile checks it before
 * opening the asset. I/O failures are reported to analytics and rethrown. Writes change nothing
 * and queries return an empty cursor.
 */
package org.evbelix.salaat.media

import android.content.ContentProvider
import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.FileNotFoundException
import java.io.IOException
import org.evbelix.salaat.data.IAnalyticsReporter
import org.koin.android.ext.android.inject

class AssetFileProvider : ContentProvider() {

  /**
   * Resolved through Koin on first use, not in onCreate.
   */
  private val analyticsReporter: IAnalyticsReporter by inject()
  override fun onCreate(): Boolean {
    return true
  }

  @Throws(FileNotFoundException::class)
  override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {
    // The FileNotFoundException from the type check is itself an IOException, so it is reported
    // too.
    return try {
      // Only audio assets are served
      if (!getType(uri)!!.startsWith("audio/")) throw FileNotFoundException()
      // Drops the leading slash, so "/a/b.mp3" opens asset "a/b.mp3".
      val path = uri.path!!.substring(1)
      context!!.assets.openFd(path)
    } catch (e: IOException) {
      analyticsReporter.reportError(e)
      throw e
    }
  }

  override fun query(
    uri: Uri,
    projection: Array<out String>?,
    selection: String?,
    selectionArgs: Array<out String>?,
    sortOrder: String?
  ): Cursor {
    return MatrixCursor(projection ?: emptyArray())
  }

  override fun getType(uri: Uri): String? {
    val path = uri.path!!.substring(1)
    // A path with no dot or an unknown extension gives "", which fails the audio check.
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substringAfterLast('.', "")) ?: ""
  }

  override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
    return null
  }

  override fun delete(uri: Uri, s: String?, strings: Array<String>?): Int {
    return 0
  }

  override fun update(uri: Uri, contentValues: ContentValues?, s: String?, strings: Array<String>?): Int {
    return 0
  }
}
