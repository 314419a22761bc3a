/*
 * Decodes one day of prayer times as the server sends them, using kotlinx.serialization, with the
 * nested serializer turning each time text into a LocalTime and back. toModel then builds the
 * app's StaticDayPrayers from the decoded record, taking position, method and year from the caller
 * because the record does not carry them.
 */
package org.evbelix.prayertimes.static_

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.evbelix.salaat.models.prayertimes.StaticDayPrayers
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * A payload without gmtOffset still decodes, with the offset set to 0.0.
 */
@Serializable
@SerialName("org.evbelix.prayertimes.static.NetworkStaticDayPrayers")
data class NetworkStaticDayPrayers(
    val cityName: String,
    val countryCode: String,
    val dayOfYear: Int,
    val gmtOffset: Double = 0.0,
    @Serializable(with = LocalDateSerializer::class) val fajr: LocalTime,
    @Serializable(with = LocalDateSerializer::class) val sunrise: LocalTime,
    @Serializable(with = LocalDateSerializer::class) val dhuhr: LocalTime,
    @Serializable(with = LocalDateSerializer::class) val asr: LocalTime,
    @Serializable(with = LocalDateSerializer::class) val maghrib: LocalTime,
    @Serializable(with = LocalDateSerializer::class) val ishaa: LocalTime
) {
    class LocalDateSerializer : KSerializer<LocalTime> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor(
                "LocalDate",
                PrimitiveKind.STRING
            )

        /**
         * ISO_LOCAL_TIME makes seconds optional, so "05:12" and "05:12:30" both parse; text that
         * fits neither format throws a DateTimeParseException.
         */
        override fun deserialize(decoder: Decoder): LocalTime {
            return LocalTime.parse(
                decoder.decodeString(),
                DateTimeFormatter.ISO_LOCAL_TIME
            )
        }

        override fun serialize(encoder: Encoder, value: LocalTime) {
            // Seconds are always written, so 05:12 becomes "05:12:00", which deserialize reads
            // back to the same time.
            encoder.encodeString(value.format(DateTimeFormatter.ISO_LOCAL_TIME))
        }
    }

    /**
     * Drops cityName, countryCode and gmtOffset; times are passed as-is, with no offset applied.
     * The server's days are days of [year], the year they were asked for.
     */
    fun toModel(position: Coordinates, method: CalculationMethod, year: Int): StaticDayPrayers {
        // Arguments are positional, so this order has to match the StaticDayPrayers constructor.
        return StaticDayPrayers(
            position,
            dayOfYear,
            year,
            method,
            fajr,
            sunrise,
            dhuhr,
            asr,
            maghrib,
            ishaa
        )
    }
}
