/*
 * Swaps in custom widgets during layout inflation. Text views become PelvaTixTextView. Buttons and
 * check boxes become Material widgets whose inflated label has its digits localized. createView
 * routes four fully qualified tag names to the text view and button factories and returns null for
 * every other name.
 */
package org.evbelix.salaat.localization

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.theme.MaterialComponentsViewInflater
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView

@SuppressLint("RestrictedApi")
class LocalizedViewInflater : MaterialComponentsViewInflater() {

    override fun createTextView(
        context: Context,
        attrs: AttributeSet
    ): AppCompatTextView {
        // Every plain or Material text view becomes a PelvaTixTextView, with 0 passed as the
        // default style attribute.
        return PelvaTixTextView(context, attrs, 0)
    }

    override fun createButton(
        context: Context,
        attrs: AttributeSet
    ): AppCompatButton {
        return MaterialButton(context, attrs).apply {
            // The label is converted once, at inflation, so text set later through setText is not
            // localized here.
            text = text.convertToLocalizedNumbers()
        }
    }

    override fun createCheckBox(context: Context?, attrs: AttributeSet?): AppCompatCheckBox {

        return MaterialCheckBox(context, attrs).apply {
            // Same one-time label conversion as for buttons; the nullable context and attrs go
            // straight to MaterialCheckBox.
            text = text.convertToLocalizedNumbers()
        }
    }

    override fun createView(
        context: Context,
        name: String,
        attrs: AttributeSet
    ): View? {

        // Only exact fully qualified names match, so a short tag such as "Button" falls through to
        // null.
        return when (name) {
            "com.google.android.material.textview.MaterialTextView" -> createTextView(context, attrs)
            "com.google.android.material.button.MaterialButton" -> createButton(context, attrs)
            "androidx.appcompat.widget.AppCompatTextView" -> createTextView(context, attrs)
            "androidx.appcompat.widget.AppCompatButton" -> createButton(context, attrs)
            else -> null
        }

    }

}
