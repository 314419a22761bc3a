/*
 * Reads and writes FileType values in JSON only. Embedded and Media are stored as bare key
 * strings, while Downloaded and Downloadable are stored as objects through their own serializers.
 */
package org.evbelix.salaat.data.media

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class FileTypeSerializer : KSerializer<FileType> {
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("file_type")

    override fun deserialize(decoder: Decoder): FileType {
        // Any non-JSON decoder fails here with IllegalArgumentException, and the same holds for
        // encoders in serialize.
        require(decoder is JsonDecoder)
        val element = decoder.decodeJsonElement()
        //if it's just a string, then it's not a downloadable object
        if ((element as? JsonPrimitive)?.isString == true) {
            // A string matching neither the Embedded nor the Media key is rejected with
            // IllegalArgumentException rather than defaulted.
            return when (element.jsonPrimitive.content) {
                FileType.Embedded.key -> FileType.Embedded
                FileType.Media.key -> FileType.Media
                else -> throw IllegalArgumentException()
            }
        }
        // Objects are told apart by their "key" field; a missing field or any other value falls
        // back to Media. A non-string primitive such as a number fails in jsonObject instead.
        val key =
            element.jsonObject["key"]?.jsonPrimitive?.content
        return when (key) {
            "downloadable" -> decoder.json.decodeFromJsonElement(
                FileType.Downloadable.serializer(),
                element
            )
            "downloaded" -> decoder.json.decodeFromJsonElement(
                FileType.Downloaded.serializer(),
                element
            )
            else ->
                FileType.Media
        }
    }

    override fun serialize(encoder: Encoder, value: FileType) {
        require(encoder is JsonEncoder)
        val element = when (value) {
            // Embedded and Media are written as their key strings, which the string branch of
            // deserialize reads back into the same values.
            FileType.Embedded -> encoder.json.encodeToJsonElement(String.serializer(), value.key)
            FileType.Media -> encoder.json.encodeToJsonElement(String.serializer(), value.key)
            is FileType.Downloaded -> encoder.json.encodeToJsonElement(
                FileType.Downloaded.serializer(),
                value
            )
            is FileType.Downloadable -> encoder.json.encodeToJsonElement(
                FileType.Downloadable.serializer(),
                value
            )
        }
        encoder.encodeJsonElement(element)
    }
}
