/*
 * Material button that passes the theme's materialButtonStyle as its default style, so inflated
 * buttons get the theme's button look.
 */
package org.evbelix.salaat.ui.common.widgets

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.button.MaterialButton

import org.evbelix.salaat.R

class PelvaTixButton(context: Context, attrs: AttributeSet?) : MaterialButton(
    context, attrs, R.attr.materialButtonStyle
)
