package io.ktor.http

import androidx.media3.common.Metadata
import androidx.media3.common.util.Log
import androidx.media3.extractor.metadata.MetadataInputBuffer
import java.nio.ByteBuffer

/**
 * Subclasses may index data.array() directly: the check guarantees a heap buffer at position 0
 * with array offset 0.
 */
public abstract class HeapBufferMetadataDecoder {
    public fun decode(buffer: MetadataInputBuffer): Metadata {
        // A null data buffer throws.
        val data = buffer.data!!
        Log.checkArgument(
            // Verify that this is an unwrapped, and unsliced heap ByteBuffer, so the backing array is directly accessible.
            data.position() == 0 &&
                data.hasArray() &&
                data.arrayOffset() == 0,
        )
        return decode(buffer, data)
    }

    public abstract fun decode(buffer: MetadataInputBuffer, data: ByteBuffer): Metadata
}
