/*
 * Builds quoted text with enlarged golden quote marks, and strips a fixed set of Arabic marks from
 * strings.
 */
package org.evbelix.salaat.ui.main.text

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.core.content.ContextCompat
import java.util.regex.Pattern
import org.evbelix.salaat.R

/**
 * Swaps the opening and closing glyphs when rtl is true; the non-breaking spaces keep each quote
 * mark on the same line as the neighbouring word.
 */
fun String.makeQuotableText(context: Context, rtl: Boolean): SpannableStringBuilder {
    val sb = SpannableStringBuilder()

    // append opening quote.
    val goldenColor = ContextCompat.getColor(context, R.color.golden)
    var color: CharacterStyle = ForegroundColorSpan(goldenColor)
    var length = sb.length
    var sizeSpan: CharacterStyle = RelativeSizeSpan(1.5f)
    var len = sb.length
    sb.append(if (rtl) "”" else "“")
    // Both spans cover only the quote glyph, from the length before appending to the length after.
    sb.setSpan(sizeSpan, len, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    sb.setSpan(color, length, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    sb.append("\u00A0" + this + "\u00A0")

    // append closing quote.
    val goldenColor1 = ContextCompat.getColor(context, R.color.golden)
    color = ForegroundColorSpan(goldenColor1)
    length = sb.length
    sizeSpan = RelativeSizeSpan(1.5f)
    // Taken after the body is appended, so for "hi" the closing spans cover index 5 to 6.
    len = sb.length
    sb.append(if (rtl) "“" else "”")
    sb.setSpan(sizeSpan, len, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    sb.setSpan(color, length, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return sb
}

fun String.removeArabicVowelMarks(): String {
    // Matches each code point from U+064B to U+0652 singly and deletes it; other characters are
    // left unchanged.
    val regex = "[\\u064B\\u064C\\u064D\\u064E\\u064F\\u0650\\u0651\\u0652]"
    val pattern = Pattern.compile(regex)
    return pattern.matcher(this).replaceAll("")
}
