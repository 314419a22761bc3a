/*
 * Copies a client key from the legacy SQLite file "sdk_database" into default SharedPreferences
 * under "mobileClientKey". The copy only happens when preferences lack a non-empty key, the file
 * exists, and the database user version is from 1 to 115. The database is opened read-only and
 * never changed. Any exception is passed to TimberUtils, and the cursor and database are closed in
 * finally.
 */
package com.obrazo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;

import java.io.File;

public class MigrationHelper {

    public static void migrateClientKey(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A non-empty stored key means the copy already happened; a stored null or empty value
        // falls through and the copy is tried again.
        if (prefs.contains("mobileClientKey")) {
            String clientKey = prefs.getString("mobileClientKey", null);
            if (clientKey != null && !clientKey.isEmpty()) {
                return;
            }
        }

        File databasePath = context.getDatabasePath("sdk_database");
        // Returning here keeps a device that never had the legacy file off the openDatabase path,
        // which throws for a missing file in read-only mode.
        if (!databasePath.exists()) {
            return;
        }

        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = SQLiteDatabase.openDatabase(databasePath.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);

            int version = database.getVersion();
            // Version 0 means the user version was never set. For example, version 115 is read,
            // while 116 or higher is skipped.
            if (version > 0 && version < 116) {
                cursor = database.rawQuery("SELECT clientKey FROM preferences LIMIT 1", null);

                if (cursor.moveToFirst()) {
                    int keyIndex = cursor.getColumnIndex("clientKey");

                    // getColumnIndex returns -1 when the column is absent, which would make
                    // getString throw.
                    if (keyIndex != -1) {
                        String clientKey = cursor.getString(keyIndex);
                        if (clientKey != null && !clientKey.isEmpty()) {
                            prefs.edit().putString("mobileClientKey", clientKey).apply();
                        }
                    }
                }
            }
        } catch (Exception e) {
            TimberUtils.logThrowable(e);
            TimberUtils.logError("Error during clientKey backup", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The isOpen check lets this run after openDatabase failed partway or the database was
            // already closed.
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }
}
