/*
 * Stores one typed value under a key in SharedPreferences and exposes it as an IPreference.
 * Boolean, Int, Float, Long and String use the matching SharedPreferences getters and setters. Any
 * other type is kept as a JSON string through the given serializer. observe pairs the shared
 * key-change stream with fresh reads.
 */
package org.evbelix.salaat.data.settings

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

class Preference<T : Any>(
    val key: String,
    val defaultValue: T,
    val preferences: SharedPreferences,
    val changes: Flow<String>,
    val json: Json,
    val serializer: KSerializer<T>?
) : IPreference<T> {

    override var value: T
        get() {
            // A missing key yields defaultValue. The branch below is chosen by defaultValue's
            // runtime type, so stored data is read as that type.
            val res = if (!preferences.contains(key)) {
                defaultValue
            } else when (defaultValue) {
                is Boolean -> preferences.getBoolean(key, false)
                is Int -> preferences.getInt(key, 0)
                is Float -> preferences.getFloat(key, 0f)
                is Long -> preferences.getLong(key, 0)
                is String -> preferences.getString(key, "")
                else -> serializer?.let {
                    preferences.getString(key, "").let { serialized ->
                        // An empty stored value falls back to the default
                        if (serialized.isNullOrEmpty()) defaultValue
                        else json.decodeFromString(it, serialized)
                    }
                } ?: throw IllegalArgumentException()
            }
            // Each branch returns a value of defaultValue's type or T, so this cast matches.
            @Suppress("UNCHECKED_CAST")
            return res as T
        }
        set(newValue) {
            val editor = preferences.edit()
            // The runtime class of newValue picks the writer. A non-primitive with no serializer
            // throws before apply.
            when (newValue) {
                is Boolean -> editor.putBoolean(key, newValue)
                is Int -> editor.putInt(key, newValue)
                is Float -> editor.putFloat(key, newValue)
                is Long -> editor.putLong(key, newValue)
                is String -> editor.putString(key, newValue)
                else -> serializer?.let {
                    editor.putString(key, json.encodeToString(it, newValue))
                } ?: throw IllegalArgumentException()
            }
            // apply writes in the background and reports no result.
            editor.apply()
        }

    override fun observe(): Flow<T> {
        // Emits the current value first, then rereads value each time changes reports this key;
        // other keys are dropped.
        return changes
            .filter { it == key }
            .map { value }
            .onStart { emit(value) }
    }
}
