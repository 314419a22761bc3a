/*
 * Base for mapping one table's cursor rows to objects and objects to ContentValues; subclasses
 * supply the four abstract members. The helpers find a column by name and fall back to 0, 0.0,
 * null or a caller default when it is absent. The member helpers also catch read failures and log
 * them through logColumnError, which calls getTableName, so that method must work whenever a read
 * can fail.
 */
package com.raltatia

import android.content.ContentValues
import android.database.Cursor

abstract class CursorValueReader {
    companion object {
        @JvmStatic
        fun Cursor.getIntColumn(columnName: String?): Int = getColumnIndex(columnName)
            .takeIf { it >= 0 }
            ?.let(::getInt) ?: 0

        @JvmStatic
        fun getBooleanColumn(
            columnName: String?,
            cursor: Cursor,
            defaultValue: Boolean
        ): Boolean {
            return cursor.getColumnIndex(columnName)
                .takeIf { it >= 0 }
                ?.let(cursor::getLong)
                ?.equals(1L)
                ?: defaultValue
        }
    }

    abstract fun fromCursor(cursor: Cursor): Any
    abstract fun toContentValues(input: Any): ContentValues
    abstract fun getTableName(): String
    abstract fun getTableSchema(): String

    fun getStringColumn(columnName: String?, cursor: Cursor, default: String): String {
        return try {
            // A SQL NULL makes getString return null, so the !! throws and the catch returns
            // default after logging, the same result as a missing column.
            cursor.getColumnIndex(columnName).takeIf { it >= 0 }?.let { cursor.getString(it)!! } ?: default
        } catch (e: Exception) {
            e.localizedMessage
            logColumnError(e, columnName)
            default
        }
    }

    fun Cursor.getNullableStringColumn(columnName: String?): String? {
        return try {
            getColumnIndex(columnName).takeIf { it >= 0 }?.let(::getString)
        } catch (e: Exception) {
            e.localizedMessage
            logColumnError(e, columnName)
            null
        }
    }

    fun Cursor.getLongColumn(columnName: String?): Long {
        return try {
            getColumnIndex(columnName).takeIf { it >= 0 }?.let(::getLong) ?: 0L
        } catch (e: Exception) {
            e.localizedMessage
            logColumnError(e, columnName)
            0L
        }
    }

    fun Cursor.getNullableDoubleColumn(columnName: String?): Double? {
        return try {
            getColumnIndex(columnName).takeIf { it >= 0 }?.let(::getDouble)
        } catch (e: Exception) {
            e.localizedMessage
            logColumnError(e, columnName)
            null
        }
    }

    fun Cursor.getDoubleColumn(columnName: String?): Double {
        return try {
            getColumnIndex(columnName).takeIf { it >= 0 }?.let(::getDouble) ?: 0.0
        } catch (e: Exception) {
            e.localizedMessage
            logColumnError(e, columnName)
            0.0
        }
    }

    fun logColumnError(exception: Exception, columnName: String?) {
        val message =
            "Error reading Column: $columnName from table: ${getTableName()}. Exception: ${exception.localizedMessage}"
        SdkContainer.instance.logger().debug(message)
    }
}
