/*
 * Dialog button listener: runs the optional callback, then dismisses whichever dialog was clicked.
 */
package org.evbelix.salaat.util

import android.content.DialogInterface

class DismissClickListener(
    val function: (() -> Unit)?
) : DialogInterface.OnClickListener {
    override fun onClick(
        di: DialogInterface,
        i: Int
    ) {
        function?.invoke()
        di.dismiss()
    }
}
