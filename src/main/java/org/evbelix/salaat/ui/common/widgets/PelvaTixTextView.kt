/*
 * Text view that scales its compound drawables to per-side sizes given in XML and shows numbers in
 * localized form. Sizes are read once at construction. Each drawable passed to the relative
 * compound-drawable setter is then resized, keeping its aspect ratio, before the superclass stores
 * it.
 */
package org.evbelix.salaat.ui.common.widgets

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView

import com.google.android.material.textview.MaterialTextView

import org.evbelix.salaat.R
import org.evbelix.salaat.localization.convertToLocalizedNumbers

open class PelvaTixTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : MaterialTextView(
    context, attrs, android.R.attr.textViewStyle
) {
    /**
     * Null when the attribute is absent, which leaves that side's drawable at its existing bounds.
     */
    private var drawableStartSize: Int? = null
    private var drawableEndSize: Int? = null
    private var drawableTopSize: Int? = null
    private var drawableBottomSize: Int? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PelvaTixTextView)
        if (typedArray.hasValue(R.styleable.PelvaTixTextView_drawableStartSize)) {
            drawableStartSize = typedArray.getDimensionPixelSize(R.styleable.PelvaTixTextView_drawableStartSize, 0)
        }
        if (typedArray.hasValue(R.styleable.PelvaTixTextView_drawableEndSize)) {
            drawableEndSize = typedArray.getDimensionPixelSize(R.styleable.PelvaTixTextView_drawableEndSize, 0)
        }
        if (typedArray.hasValue(R.styleable.PelvaTixTextView_drawableTopSize)) {
            drawableTopSize = typedArray.getDimensionPixelSize(R.styleable.PelvaTixTextView_drawableTopSize, 0)
        }
        if (typedArray.hasValue(R.styleable.PelvaTixTextView_drawableBottomSize)) {
            drawableBottomSize = typedArray.getDimensionPixelSize(R.styleable.PelvaTixTextView_drawableBottomSize, 0)
        }
        // Drawables declared in XML are set by the superclass constructor before these sizes are
        // read, so they go through the overridden setter again now that the sizes are known.
        setCompoundDrawablesRelative(
            compoundDrawablesRelative[0],
            compoundDrawablesRelative[1],
            compoundDrawablesRelative[2],
            compoundDrawablesRelative[3]
        )
        typedArray.recycle()
    }

    companion object {
        /**
         * Fits the drawable's current bounds into a size-by-size box and keeps their aspect ratio.
         * For example, bounds of 40x20 give a ratio of 2.0, so a size of 24 yields min(24,48)=24
         * by min(24,12)=12, a 24x12 rect at the origin.
         */
        fun applyBounds(drawable: Drawable, size: Int?) {
            if (size == null) {
                return
            }
            val bounds = drawable.bounds
            val ratio = (bounds.width()).toDouble() / bounds.height()
            drawable.setBounds(
                Rect(
                    0, 0,
                    minOf(size, (size * ratio).toInt()),
                    minOf(size, (size / ratio).toInt())
                )
            )
        }
    }

    /**
     * Final so subclasses cannot skip the resizing; null sides reach the superclass untouched.
     */
    override final fun setCompoundDrawablesRelative(
        start: Drawable?,
        top: Drawable?,
        end: Drawable?,
        bottom: Drawable?
    ) {
        if (start != null) {
            applyBounds(start, drawableStartSize)
        }
        if (top != null) {
            applyBounds(top, drawableTopSize)
        }
        if (end != null) {
            applyBounds(end, drawableEndSize)
        }
        if (bottom != null) {
            applyBounds(bottom, drawableBottomSize)
        }
        super.setCompoundDrawablesRelative(start, top, end, bottom)
    }

    /** Shows the numbers of the text in their localized form. */
    final override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Null text passes through as null.
        super.setText(text?.let(CharSequence::convertToLocalizedNumbers), type)
    }
}
