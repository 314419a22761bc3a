/*
 * Open image view that passes 0 as the default style attribute, so no theme style attribute is
 * applied at inflation.
 */
package org.evbelix.salaat.ui.common.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

open class PelvaTixImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(
    context, attrs, 0
)
