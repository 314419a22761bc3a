/*
 * Stores a RawHijrahDate as one string of zero-padded year, month and day joined by hyphens, and
 * parses it back.
 */
package org.evbelix.salaat.data.time

import java.util.Locale

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class RawHijraDateSerializer : KSerializer<RawHijrahDate> {
	override val descriptor: SerialDescriptor =
		PrimitiveSerialDescriptor("RawHijrahDate", PrimitiveKind.STRING)

	override fun serialize(encoder: Encoder, value: RawHijrahDate) {
		val date = value
		// Locale.ROOT keeps ASCII digits on any device, so toInt can read them back. For example,
		// year 987, month 3, day 5 gives 0987-03-05.
		val formattedDate = String.format(
			Locale.ROOT,
			"%04d-%02d-%02d", // Year-Month-Day (e.g., 1408-06-15)
			date.year,
			date.month,
			date.dayOfMonth
		)
		encoder.encodeString(formattedDate)
	}

	override fun deserialize(decoder: Decoder): RawHijrahDate {
		val dateString = decoder.decodeString()
		val parts = dateString.split("-") // Format is "Year-Month-Day"
		val year = parts[0].toInt()
		val month = parts[1].toInt()
		val dayOfMonth = parts[2].toInt()
		// The constructor takes day, month and year, the reverse of the string's order.
		return RawHijrahDate(
			dayOfMonth,
			month,
			year
		)
	}
}
