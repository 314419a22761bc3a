/*
 * A preference row that displays like a normal one but whose item view cannot be clicked or
 * focused. The flags are set after super.onBindViewHolder, each time the row is bound, so the base
 * binding cannot override them.
 */
package org.evbelix.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import org.evbelix.salaat.R

class NonClickablePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = R.style.Preference
) : Preference(context, attrs, R.attr.preferenceStyle, defStyleRes) {
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.itemView.apply {
            isClickable = false
            isFocusable = false
        }
    }
}
