/*
 * Converts threeten LocalTime values to and from ISO-8601 local-time text, so
 * kotlinx.serialization stores each time as one string.
 */
package org.evbelix.salaat.wearcore

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class LocalTimeSerializer : KSerializer<LocalTime> {
    /**
     * The STRING primitive kind makes the output format write a single string value rather than a
     * nested structure.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LocalTime", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalTime) {
        // Seconds are always written and the fraction only when nonzero, so 05:30 becomes
        // "05:30:00".
        val dateString = value.format(DateTimeFormatter.ISO_LOCAL_TIME)
        encoder.encodeString(dateString)
    }

    override fun deserialize(decoder: Decoder): LocalTime {
        val dateString = decoder.decodeString()
        // Text without seconds such as "05:30" also parses, while malformed text throws
        // DateTimeParseException out of decoding.
        return LocalTime.parse(dateString, DateTimeFormatter.ISO_LOCAL_TIME)
    }
}
