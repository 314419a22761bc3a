/*
 * A clickable link span that opens its fixed URL like any URLSpan, then runs the optional
 * callback, and draws the link without an underline.
 */
package org.evbelix.salaat.util

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

class NonUnderlinedURLSpan(private val clickCallBack: () -> Unit = {}) :
    URLSpan(
        "https://policy.prayer-times.example/"
    ) {

    override fun onClick(widget: View) {
        super.onClick(widget)
        clickCallBack()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
