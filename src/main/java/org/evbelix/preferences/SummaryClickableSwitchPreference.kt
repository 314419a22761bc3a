package org.evbelix.preferences

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreference

/**
 * A [SwitchPreference] whose summary may hold links (URL spans): a tap on a link opens it, a tap
 * elsewhere on the row toggles the switch.
 */
class SummaryClickableSwitchPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchPreference(context, attrs) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(android.R.id.summary) as? TextView)?.movementMethod =
            LinkMovementMethod.getInstance()
    }
}
