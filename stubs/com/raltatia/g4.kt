// Stand-in for the RaltaTia SDK's component holder com.raltatia.g4 (an obfuscated class of the SDK, not
// served by any registry). Own code with only the members the app calls. It decodes nothing: the key
// reader yields no secrets for any key, which the caller reads as "no project key" and so leaves the
// SDK's keys unset.
package com.raltatia

import android.app.Application
import android.os.Build

class g4 {
    /** The application the SDK works in, set by the caller before use. */
    @JvmField
    var a: Application? = null

    /** The key reader. */
    fun M0(): KeyReader = KeyReader()

    /** Prepares the component for a task; this stand-in has nothing to prepare. */
    fun m() {}

    /** The device's scheduling abilities. */
    fun J(): Scheduling = Scheduling()

    class KeyReader {
        /** Reads no secrets from [key]: the result holds none. */
        fun a(key: String): KeyResult = KeyResult(null)
    }

    class KeyResult(@JvmField val b: Secrets?)

    class Secrets(@JvmField val a: String?, @JvmField val f: String?)

    class Scheduling {
        /** Whether tasks go through the JobScheduler (API 21 and up) rather than a started service. */
        fun g(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    companion object {
        @JvmField
        val X4 = g4()
    }
}
