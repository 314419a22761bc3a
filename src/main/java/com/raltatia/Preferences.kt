package com.raltatia

import android.content.ContentValues
import kotlin.collections.firstOrNull

/**
 * Every method locks on jobStatusUpdater, so reads and writes here are serialized against each
 * other and against any other code holding that same monitor.
 */
internal class Preferences(private val jobStatusUpdater: JobStatusUpdater, private val storeTable: com.raltatia.StoreTable) {
    /**
     * @param key 需要存储的 key
     * @param value 需要存储的值
     * @see putLongValue
     */
    fun putValue(key: String, value: String) {
        synchronized(jobStatusUpdater) {
            val values = ContentValues()
            values.put("id", key)
            values.put("value", value)
            jobStatusUpdater.insert(storeTable, values)
        }
    }

    /**
     * @see putValue 方法的封装
     * @param value Long 类型的值
     */
    fun putLongValue(value: Long, key: String) {
        // Kotlin monitors are reentrant, so putValue taking the same lock again does not deadlock.
        synchronized(jobStatusUpdater) {
            putValue(key, value.toString())
        }
    }

    /**
     * @param key 需要读取的 key
     * @param default 默认字符串
     * @return 返回 key 指向的字符串；若 key 不存在返回默认字符串
     */
    fun getValueOrDefault(key: String, default: String?): String? {
        synchronized(jobStatusUpdater) {
            val row = findEntryById(key)
            if (row != null) {
                return row.value
            } else {
                return default
            }
        }
    }

    /**
     * @return key 对应的布尔值；若 key 不存在返回 false
     */
    fun getBooleanValue(key: String): Boolean {
        synchronized(jobStatusUpdater) {
            val row = findEntryById(key) ?: return false
            // toBoolean is true only for "true" in any letter case; any other stored text reads as
            // false.
            return row.value.toBoolean()
        }
    }

    /**
     * @return key 对应的 Long 值；若 key 不存在返回默认值
     */
    fun getLongValue(key: String, default: Long?): Long? {
        synchronized(jobStatusUpdater) {
            val row = findEntryById(key) ?: return default
            // A stored value that is not a decimal number makes toLong throw
            // NumberFormatException.
            return row.value.toLong()
        }
    }

    fun findEntryById(id: String): KeyValueTableRow? {
        synchronized(jobStatusUpdater) {
            // If several rows share the id, only the first returned row is used.
            return jobStatusUpdater.query(storeTable, arrayListOf("id"), arrayListOf(id)).firstOrNull()
        }
    }

    /**
     * @param id 需要删除的 key
     */
    fun deleteById(id: String) {
        synchronized(jobStatusUpdater) {
            jobStatusUpdater.delete(storeTable, "id", listOf(id))
        }
    }

    /**
     * @see deleteById 方法的封装
     */
    fun remove(id: String) {
        synchronized(jobStatusUpdater) {
            deleteById(id)
        }
    }
}
