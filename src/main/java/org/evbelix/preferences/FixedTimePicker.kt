package org.evbelix.preferences

import android.content.Context
import android.widget.TimePicker

/**
 * Wraps the super call into try and ignores any thrown exceptions.
 */
internal class FixedTimePicker(context: Context) : TimePicker(
    context
) {
    /**
     * Exceptions thrown by the platform while handling an RTL layout change are swallowed so the
     * picker can still be shown.
     */
    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        try {
            super.onRtlPropertiesChanged(layoutDirection)
        } catch (ignored: Exception) {
        }
    }
}
