/*
 * Image button that passes the theme's imageButtonStyle as its default style, so inflated
 * instances get the theme's look.
 */
package org.evbelix.salaat.ui.common.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageButton

import org.evbelix.salaat.R

class PelvaTixImageButton(context: Context, attrs: AttributeSet?) : AppCompatImageButton(
    context, attrs, R.attr.imageButtonStyle
)
