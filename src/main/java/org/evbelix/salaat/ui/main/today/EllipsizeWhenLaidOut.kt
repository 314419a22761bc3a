package org.evbelix.salaat.ui.main.today

import android.widget.TextView
import kotlinx.coroutines.delay

/**
 * Waits until the view is laid out, then cuts the text after the last whole word
 * that fits into the maximum number of lines and appends "...".
 */
internal suspend fun ellipsize(
      view: TextView,
) {
    // Polls every 100 ms until a layout exists; delay makes each wait a cancellation point.
    while (view.layout == null) {
        delay(100)
    }
    val layout = view.layout
    if (layout != null && layout.lineCount > view.maxLines) {
        // maxLines counts from 1 while line indexes count from 0, so maxLines 2 means line index
        // 1.
        val lastDisplayedLine = view.maxLines - 1
        val end = layout.getLineEnd(lastDisplayedLine)
        // Drops the last character of the last shown line, typically the space or newline that
        // ended it.
        val subString = layout.text.toString().substring(0, end - 1)
        // If the kept text has no space, it is kept whole; "one two thr" becomes "one two...".
        view.text = subString.substringBeforeLast(" ", subString) + "..."
    }
}
