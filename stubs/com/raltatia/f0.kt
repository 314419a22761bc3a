// Stand-in for the RaltaTia SDK's OS-side entry com.raltatia.f0 (an obfuscated class of the SDK, not served
// by any registry). Own code: [a] records that the SDK was set up with a key; [b] tells whether it was,
// which is when the app withdraws the consent it gave. Nothing is collected.
package com.raltatia

import android.content.Context

object f0 {
    @JvmField
    var b: Boolean = false

    @JvmStatic
    fun a(context: Context, key: String) {
        b = key.isNotBlank()
    }
}
