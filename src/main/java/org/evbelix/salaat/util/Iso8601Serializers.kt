/*
 * Converts threetenbp LocalDate and LocalTime values to and from ISO-8601 text for
 * kotlinx.serialization. Both serializers declare a primitive STRING descriptor, so a format such
 * as JSON writes a bare string and not an object. Both rely on the types' own toString and parse,
 * which write and read the ISO form.
 */
package org.evbelix.salaat.util

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/** A [LocalDate] as its ISO-8601 text, for example "2024-03-11". */
object LocalDateIso8601Serializer : KSerializer<LocalDate> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LocalDate", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalDate) = encoder.encodeString(value.toString())

    /**
     * Malformed or empty text makes parse throw DateTimeParseException, which ends the decoding.
     * The time serializer's parse accepts text both with and without seconds.
     */
    override fun deserialize(decoder: Decoder): LocalDate = LocalDate.parse(decoder.decodeString())
}

/** A [LocalTime] as its ISO-8601 text, for example "05:12" or "05:12:30". */
object LocalTimeIso8601Serializer : KSerializer<LocalTime> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LocalTime", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalTime) = encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): LocalTime = LocalTime.parse(decoder.decodeString())
}
