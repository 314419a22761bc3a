/*
 * A typed key-value store. Each getter returns its default while the key is absent, and remove
 * drops a key so that the default shows again.
 */
package org.evbelix.salaat.data.settings

/**
 * Key-value storage for the app's own bookkeeping (dismissed hints, last run times, download
 * status), kept apart from the user's settings.
 */
interface ILocalStore {
    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun putBoolean(key: String, value: Boolean)

    fun getLong(key: String, defaultValue: Long = 0L): Long

    fun putLong(key: String, value: Long)

    fun getString(key: String, defaultValue: String): String

    fun putString(key: String, value: String)

    fun remove(key: String)
}
