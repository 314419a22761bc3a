/*
 * Turns data already in memory into Coil fetch results without any I/O. Byte arrays and
 * ByteBuffers become buffered sources that are left for a decoder with no MIME type, while bitmaps
 * and drawables are wrapped directly as images. The constructor's kind picks the branch and must
 * match the runtime type of data, because each branch casts it and a mismatch throws
 * ClassCastException.
 */
package coil3.fetch

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import coil3.asImage
import coil3.decode.ByteBufferMetadata
import coil3.decode.DataSource
import coil3.decode.SourceImageSource
import coil3.request.Options
import coil3.request.bitmapConfig
import coil3.size.Precision
import coil3.util.DrawableUtils
import java.nio.ByteBuffer
import okio.Buffer
import okio.buffer

internal class BitmapFetcher(
    private val data: Any,
    private val options: Options,
    // Kind of data handled: 0 = Bitmap, 1 = ByteArray, 2 = ByteBuffer, anything else = Drawable.
    private val kind: Int,
) : Fetcher {

    /**
     * Every branch reports DataSource.MEMORY.
     */
    override suspend fun fetch(): FetchResult {
        return when (kind) {
            // The byte array's contents are written into a new okio Buffer, and no metadata is
            // attached.
            1 -> SourceFetchResult(
                source = SourceImageSource(
                    Buffer().write(data as ByteArray),
                    options.fileSystem,
                    null,
                ),
                mimeType = null,
                dataSource = DataSource.MEMORY,
            )
            2 -> {
                val byteBuffer = data as ByteBuffer
                // The buffer itself is passed as ByteBufferMetadata alongside the source read from
                // it.
                SourceFetchResult(
                    source = SourceImageSource(
                        byteBuffer.asSource().buffer(),
                        options.fileSystem,
                        ByteBufferMetadata(byteBuffer),
                    ),
                    mimeType = null,
                    dataSource = DataSource.MEMORY,
                )
            }
            // The bitmap is used at its own size, so the result is marked as not sampled.
            0 -> ImageFetchResult(
                image = BitmapDrawable(options.context.resources, data as Bitmap).asImage(),
                isSampled = false,
                dataSource = DataSource.MEMORY,
            )
            else -> {
                val input = data as Drawable
                // Vector drawables are drawn into a bitmap using the requested config, size and
                // scale, and whether precision is INEXACT is passed on to the conversion.
                val isVector = input is VectorDrawable || input is VectorDrawableCompat
                val drawable = if (isVector) {
                    val bitmap = DrawableUtils.convertToBitmap(
                        input,
                        options.bitmapConfig,
                        options.size,
                        options.scale,
                        options.precision == Precision.INEXACT,
                    )
                    BitmapDrawable(options.context.resources, bitmap)
                } else {
                    input
                }
                // isSampled is true only for rasterized vectors; any other drawable is returned
                // unchanged.
                ImageFetchResult(
                    image = drawable.asImage(),
                    isSampled = isVector,
                    dataSource = DataSource.MEMORY,
                )
            }
        }
    }
}
