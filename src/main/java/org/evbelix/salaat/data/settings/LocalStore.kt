/*
 * Keeps typed settings in one private SharedPreferences file. Reads go straight to it; each write
 * opens its own editor and applies it asynchronously, so the new value can be read at once while
 * the disk write finishes later.
 */
package org.evbelix.salaat.data.settings

import android.content.Context
import android.content.SharedPreferences

/**
 * [ILocalStore] on the SharedPreferences file "local-store".
 */
class LocalStore(context: Context) : ILocalStore {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("local-store", Context.MODE_PRIVATE)

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        preferences.getBoolean(key, defaultValue)

    override fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    override fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    override fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    /**
     * The platform getter is nullable in Kotlin, so the elvis keeps the non-null contract; a key
     * holding a non-string value throws ClassCastException instead.
     */
    override fun getString(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    override fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }
}
