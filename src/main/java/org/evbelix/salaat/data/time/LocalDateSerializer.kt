/*
 * Converts dates, times, Hijri dates and file types to and from strings or JSON, picking the
 * format from the integer kind fixed at construction. The same kind selects the descriptor, the
 * decode branch and the encode branch, so one instance handles one value type. Callers must pass a
 * kind that matches the declared type T, since every branch casts without a check and a mismatch
 * only fails at runtime with a ClassCastException. Kinds 0 to 4 read and write a single string,
 * while any other kind reads and writes whole JSON elements and needs a JSON encoder and decoder.
 */
package org.evbelix.salaat.data.time

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.datetime.format
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.evbelix.salaat.data.media.FileType

/**
 * Serializer selected by [kind]:
 * 0 = LocalDate (default parsing), 1 = LocalDate (ISO), 2 = LocalTime (ISO),
 * 3 = RawHijrahDate ("day-month-year"), 4 = LocalTime ("HH:mm"), any other value = FileType.
 */
class LocalDateSerializer<T : Any>(
    val kind: Int,
) : KSerializer<T> {

    /**
     * Kinds 0 to 4 share a string descriptor, so formats that inspect descriptors see these values
     * as plain strings.
     */
    override val descriptor: SerialDescriptor = when (kind) {
        1 -> PrimitiveSerialDescriptor("LocalDate", PrimitiveKind.STRING)
        2 -> PrimitiveSerialDescriptor("LocalTime", PrimitiveKind.STRING)
        3 -> PrimitiveSerialDescriptor("RawHijrahDate", PrimitiveKind.STRING)
        4 -> PrimitiveSerialDescriptor("LocalDate", PrimitiveKind.STRING)
        5 ->
            buildClassSerialDescriptor("file_type") {
            }

        else -> PrimitiveSerialDescriptor("LocalDate", PrimitiveKind.STRING)
    }

    override fun deserialize(decoder: Decoder): T {
        return when (kind) {
            0 -> {
                val s = decoder.decodeString()
                @Suppress("UNCHECKED_CAST")
                LocalDate.parse(s) as T
            }

            1 -> {
                val s = decoder.decodeString()
                @Suppress("UNCHECKED_CAST")
                LocalDate.parse(s, LocalDate.Formats.ISO) as T
            }

            2 -> {
                val s = decoder.decodeString()
                @Suppress("UNCHECKED_CAST")
                LocalTime.parse(s, LocalTime.Formats.ISO) as T
            }

            3 -> {
                val s = decoder.decodeString()
                @Suppress("UNCHECKED_CAST")
                val list = s.split("-")
                // The first three dash-separated parts are day, month and year in that order, so
                // "5-9-1445" gives day 5, month 9, year 1445. Fewer than three parts throws when
                // destructuring, a non-numeric part throws NumberFormatException, and any parts
                // after the third are ignored.
                val (day, month, year) = list.take(3).map { it.toInt() }
                RawHijrahDate(year = year, month = month, day = day) as T
            }

            4 -> {
                // "07:30" becomes hour 7 and minute 30; a third seconds part after another colon
                // is dropped.
                val list = decoder.decodeString().split(":")
                @Suppress("UNCHECKED_CAST")
                LocalTime(list[0].toInt(), list[1].toInt()) as T
            }

            else -> {
                // Throws IllegalArgumentException when used with a non-JSON format, because this
                // branch reads a raw JSON element.
                require(decoder is JsonDecoder)
                val element = decoder.decodeJsonElement()
                // A bare JSON string names one of the Media objects, and any other string throws.
                val fileType = if (element is JsonPrimitive && element.isString) {
                    when (element.jsonPrimitive.content) {
                        "system" -> FileType.Media.System
                        "embedded" -> FileType.Media.Embedded
                        "media" -> FileType.Media
                        else -> throw IllegalArgumentException()
                    }
                } else {
                    val jsonObject = element.jsonObject
                    // An object is dispatched on its "key" field, and a missing or unrecognised
                    // key falls back to FileType.Media instead of failing.
                    val key = jsonObject["key"]?.jsonPrimitive?.content
                    when (key) {
                        "downloaded" -> decoder.json.decodeFromJsonElement(FileType.Downloaded.serializer(), element)
                        "downloadable" -> decoder.json.decodeFromJsonElement(FileType.Downloadable.serializer(), element)
                        else -> FileType.Media
                    }
                }
                @Suppress("UNCHECKED_CAST")
                fileType as T
            }
        }
    }

    override fun serialize(encoder: Encoder, value: T) {
        when (kind) {
            0 -> {
                encoder.encodeString((value as LocalDate).toString())
            }
            1 -> {
                encoder.encodeString(
                    (value as LocalDate).format(LocalDate.Formats.ISO),
                )
            }
            2 -> {
                encoder.encodeString((value as LocalTime).format(LocalTime.Formats.ISO))
            }
            3 -> {
                encoder.encodeString((value as RawHijrahDate).format())
            }
            4 -> {
                val time = value as LocalTime
                // Pads hour and minute to two digits, so 7:05 is written as "07:05", the form the
                // kind 4 branch of deserialize splits on ":".
                encoder.encodeString(
                    String.format("%02d", time.hour) + ":" +
                        String.format("%02d", time.minute),
                )
            }
            else -> {
                val fileType = value as FileType
                require(encoder is JsonEncoder)

                // Media objects are written as their key string, which the string branch of
                // deserialize maps back; Downloaded and Downloadable are written as whole objects,
                // which deserialize tells apart by their "key" field.
                val element: JsonElement = when (fileType) {
                    FileType.Media.Embedded -> encoder.json.encodeToJsonElement(fileType.key)
                    FileType.Media.System -> encoder.json.encodeToJsonElement(fileType.key)
                    FileType.Media -> encoder.json.encodeToJsonElement(fileType.key)
                    is FileType.Downloaded -> encoder.json.encodeToJsonElement(FileType.Downloaded.serializer(), fileType)
                    is FileType.Downloadable ->
                        encoder.json.encodeToJsonElement(FileType.Downloadable.serializer(), fileType)
                    else -> throw NoWhenBranchMatchedException()
                }
                encoder.encodeJsonElement(element)
            }
        }
    }
}
