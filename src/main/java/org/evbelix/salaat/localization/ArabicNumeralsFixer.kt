package org.evbelix.salaat.localization

import android.text.SpannableString
import android.text.Spanned
import android.text.style.CharacterStyle
import org.evbelix.salaat.data.settings.ISettings
import org.koin.core.Koin
import org.koin.java.KoinJavaComponent

val hinduChars = charArrayOf('٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩')

val arabicChars = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')

fun CharSequence.convertToLocalizedNumbers(): CharSequence {

    // Settings are fetched from Koin on every call, so Koin must already be started before any
    // text is converted.
    val koin: Koin = KoinJavaComponent.getKoin()
    val settings: ISettings = koin.get()

    if (!settings.isArabic()) {
        return this
    }

    val hinduMode = settings.numeralsSystem.value == "hindu"
    val sb = StringBuilder()

    for (i in this.indices) {
        val c = this[i]
        // Character.isDigit also accepts digits from other scripts, and getNumericValue maps each
        // to 0..9, so any digit is rewritten into the chosen set.
        if (Character.isDigit(c)) {
            val numericValue = Character.getNumericValue(c)
            sb.append(if (hinduMode) hinduChars[numericValue] else arabicChars[numericValue])
        } else {
            sb.append(this[i])
        }
    }

    // The output has the same length as the input, so span offsets taken from the original text
    // still line up with the converted string.
    if (this !is Spanned) {
        return sb.toString()
    } else {
        // Carry the original character styles over to the converted text
        val spans = getSpans(0, length, CharacterStyle::class.java)
        val result = SpannableString(sb.toString())
        for (span in spans) {
            result.setSpan(
                span,
                getSpanStart(span),
                getSpanEnd(span),
                0
            )
        }
        return result
    }
}

@JvmName("convertTextToLocalizedNumbers")
fun convertToLocalizedNumbers(text: CharSequence): CharSequence = text.convertToLocalizedNumbers()
