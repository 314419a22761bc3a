/*
 * Shows a time zone as three labelled lines: name, offset and DST state. In each line the label is
 * drawn white and the value in the theme's colorAccent. A caller sets timeZone and then calls the
 * public notifyChanged, which binds the row again and rebuilds all three texts. timeZone must be
 * set before the first bind.
 */
package org.evbelix.preferences

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.BidiFormatter
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import org.evbelix.salaat.R

/**
 * attrs is non-null here, so this preference can only be built with an AttributeSet.
 */
class TimeZoneInfoPreference(context: Context, attrs: AttributeSet) : Preference(
    context, attrs
) {
    init {
        // This layout must contain text_timezone_name, text_timezone_offset and text_timezone_dst,
        // because the casts in onBindViewHolder fail otherwise.
        layoutResource = R.layout.preference_timezone_info
    }

    /** Public, so the screen that sets [timeZone] can have the row bound again. */
    public override fun notifyChanged() = super.notifyChanged()

    /**
     * These fields are reassigned on every bind, so they point at the most recently bound row's
     * views.
     */
    lateinit var timeZoneNameTextView: AppCompatTextView
    lateinit var timeZoneOffsetTextView: AppCompatTextView
    lateinit var timeZoneDSTTextView: AppCompatTextView
    /**
     * Read in onBindViewHolder; binding before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var timeZone: TimeZoneInfo

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        timeZoneNameTextView = holder.findViewById(R.id.text_timezone_name) as AppCompatTextView
        timeZoneOffsetTextView = holder.findViewById(R.id.text_timezone_offset) as AppCompatTextView
        timeZoneDSTTextView = holder.findViewById(R.id.text_timezone_dst) as AppCompatTextView

        val context = context

        // Name
        val name = context.getString(R.string.timezone_info_name)
        val secondaryColor = TypedValue()
        // Because resolveRefs is true, data holds the final colour int even when colorAccent
        // points to a colour resource.
        context.theme.resolveAttribute(R.attr.colorAccent, secondaryColor, true)
        val color = secondaryColor.data
        // Example: a 5-char label and a 3-char name give a 9-char text. The white span covers 0–5
        // and the accent span covers 5–9, which includes the separating space.
        val nameText = SpannableString("$name ${timeZone.name}")
        nameText.setSpan(ForegroundColorSpan(Color.WHITE), 0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The unary plus leaves name.length unchanged, so the accent span starts exactly where the
        // white span ends.
        nameText.setSpan(
            ForegroundColorSpan(color),
            +name.length,
            nameText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        timeZoneNameTextView.text = nameText

        // Offset
        BidiFormatter.getInstance()
        val offsetPrefix = context.getString(R.string.timezone_info_offset)
        // Same label-then-value layout as the name line, using the offset text as given in
        // timeZone.
        val offsetText = SpannableString("$offsetPrefix ${timeZone.offset}")
        offsetText.setSpan(
            ForegroundColorSpan(Color.WHITE),
            0,
            offsetPrefix.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        offsetText.setSpan(
            ForegroundColorSpan(color),
            +offsetPrefix.length,
            offsetText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        timeZoneOffsetTextView.text = offsetText

        // DST
        val dstPrefix = context.getString(R.string.timezone_info_dst)
        // The value part is chosen by isDst: the enabled string when true, otherwise the disabled
        // string.
        val dstText = SpannableString(
            "$dstPrefix ${
                context.getString(
                    if (timeZone.isDst) R.string.timezone_info_dst_enabled else
                        R.string.timezone_info_dst_disabled
                )
            }"
        )
        dstText.setSpan(ForegroundColorSpan(Color.WHITE), 0, dstPrefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        dstText.setSpan(
            ForegroundColorSpan(color),
            +dstPrefix.length,
            dstText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The three texts are rebuilt in full on each bind, so a changed timeZone is shown after
        // the next notifyChanged.
        timeZoneDSTTextView.text = dstText
    }
}
