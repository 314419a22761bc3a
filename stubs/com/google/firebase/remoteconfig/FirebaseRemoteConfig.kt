// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config, not served by
// the registry). Own code, called members only. There is no server: fetch() does nothing and
// activate() reports that nothing new was activated, so the values are the defaults the app sets with
// setDefaultsAsync(R.xml.<res>), read from that XML resource's <entry><key/><value/></entry> pairs.
// A key without a default reads as "", 0, 0.0 or false; booleans accept true/1/yes/y/on and
// false/0/no/n/off (any case), numbers that do not parse read as 0.
package com.google.firebase.remoteconfig

import android.content.res.XmlResourceParser
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val app: FirebaseApp) {
    private val defaults = java.util.concurrent.ConcurrentHashMap<String, String>()

    @Volatile
    var configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        configSettings = settings
        return Tasks.forResult(null)
    }

    /** Replaces the defaults with the pairs of the given XML resource. */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val parser = app.applicationContext.resources.getXml(resourceId)
        val parsed = try { parseDefaults(parser) } finally { parser.close() }
        defaults.clear()
        defaults.putAll(parsed)
        return Tasks.forResult(null)
    }

    /** No server to fetch from: completes at once. */
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> = Tasks.forResult(null)

    /** Nothing fetched, so nothing is activated. */
    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = defaults[key] ?: ""

    fun getLong(key: String): Long = defaults[key]?.trim()?.toLongOrNull() ?: 0L

    fun getDouble(key: String): Double = defaults[key]?.trim()?.toDoubleOrNull() ?: 0.0

    fun getBoolean(key: String): Boolean = defaults[key]?.trim()?.lowercase() in TRUE_VALUES

    companion object {
        private val TRUE_VALUES = setOf("true", "1", "yes", "y", "on")
        @Volatile
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig =
            instance ?: synchronized(this) {
                instance ?: FirebaseRemoteConfig(FirebaseApp.getInstance()).also { instance = it }
            }

        /** Reads <defaultsMap><entry><key>k</key><value>v</value></entry>…</defaultsMap>. */
        internal fun parseDefaults(parser: XmlResourceParser): Map<String, String> {
            val result = LinkedHashMap<String, String>()
            var tag: String? = null
            var key: String? = null
            var value: String? = null
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> {
                        tag = parser.name
                        if (tag == "entry") { key = null; value = null }
                    }
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text
                        "value" -> value = parser.text
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry" && key != null) result[key] = value ?: ""
                        tag = null
                    }
                }
                event = parser.next()
            }
            return result
        }
    }
}
