/*
 * Shows a url's image in a PelvaTixImageView by trying three sources in turn: Coil's memory cache,
 * a DiskLruCache kept here, then the network. getMemoryCachedDrawable only does the memory lookup.
 * Both the memory key and the disk key come from the url, so a disk hit or a network load is
 * reused by the next call. A network result is written back to the disk cache as JPEG from the
 * target's success callback.
 */
package org.evbelix.salaat.ui.main.today

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.jakewharton.disklrucache.DiskLruCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.evbelix.salaat.R
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageView

/**
 * Returns the drawable only if Coil can serve it from memory, and null on a miss or on any
 * exception. A null url gives a null memory key.
 */
suspend fun getMemoryCachedDrawable(loader: ImageLoader, context:Context, data: String?): Drawable? {
    try{

        val req = ImageRequest.Builder(context)
            .data(data)
            .memoryCacheKey(data?.let { MemoryCache.Key(it) })
            .networkCachePolicy(CachePolicy.DISABLED)
            .diskCachePolicy(CachePolicy.DISABLED)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .build()
        // Network and disk reads are disabled, so this lookup cannot fetch. With no error drawable
        // set, a miss is expected to leave drawable null.
        val drawable = loader.execute(req).drawable
        return drawable
    }
    catch (e: Exception){
        // A failed lookup is treated as a cache miss.
    }
    return null
}

suspend fun PelvaTixImageView.load(loader: ImageLoader,cache: DiskLruCache, url: String) {
    val view = this
    // Try the memory cache first so the image can be shown immediately.
    val cachedDrawable = getMemoryCachedDrawable(loader,view.context, url)
    if (cachedDrawable != null) {

        view.setImageDrawable(cachedDrawable)
    } else {
        coroutineScope {
            // Images are kept in our own disk cache, keyed by the hash of the url.
            val key = "${url.hashCode()}"
            // use closes the snapshot after decoding. Index 0 is the single value the editor below
            // writes. If the data cannot be decoded, decodeStream gives null and the network
            // branch runs.
            val bitmap = cache.get(key)?.use { snapshot ->
                BitmapFactory.decodeStream(snapshot.getInputStream(0))
            }

            if (bitmap != null) {
                // The bitmap is passed through Coil with the url as memory key, so the next memory
                // lookup for this url hits.
                val request = ImageRequest.Builder(context)
                    .data(bitmap)
                    .target(view)
                    .memoryCacheKey(MemoryCache.Key(url))
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .build()

                // execute suspends until the image has been set on the view.
                loader.execute(request)
            }
            else{
                //image not found on disk already ;)
                val request = ImageRequest.Builder(context)
                    .data(url)
                    .memoryCacheKey(MemoryCache.Key(url))
                    .diskCachePolicy(CachePolicy.DISABLED)
                    .placeholder(R.drawable.hassan_ii_mosque_dhuhr)
                    .error(R.drawable.hassan_ii_mosque_dhuhr)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .target(
                        ListenableImageViewTarget(view) { result ->
                            // Store the loaded image on disk, even if the scope gets cancelled.
                            launch(Dispatchers.IO + NonCancellable){
                                // edit returns null while another edit of this key is open, and
                                // then nothing is stored.
                                val editor: DiskLruCache.Editor? = cache.edit(key)
                                if (editor != null ){
                                    try {
                                        editor.newOutputStream(0).use { outputStream ->
                                            result.toBitmap().compress(Bitmap.CompressFormat.JPEG, 70, outputStream)
                                        }
                                    } catch (e: Exception) {
                                        // Aborting releases the entry so a later load can write it
                                        // again.
                                        editor.abort()
                                        throw e
                                    }
                                    // Commit runs only after use has closed the stream, so the
                                    // written JPEG is complete.
                                    editor.commit()
                                }
                            }
                        }
                    )
                    .build()


                // enqueue does not suspend, so load can return before the image appears.
                loader.enqueue(request)

            }
        }

    }
}
